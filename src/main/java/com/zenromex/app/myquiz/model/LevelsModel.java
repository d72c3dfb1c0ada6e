/*
 * Gson mapping for a reply shaped as data.success plus data.level, an array of level records each
 * tied to a subcategory id, with every record field kept as a string.
 */
package com.zenromex.app.myquiz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LevelsModel {

    @SerializedName("data")
    @Expose
    public Data data;

    public class Data {

        @SerializedName("success")
        @Expose
        public Integer success;

        /**
         * Filled from the JSON key level, not levelsList, and stays null when that key is absent.
         */
        @SerializedName("level")
        @Expose
        public List<Levels> levelsList = null;

    }

    public static class Levels {

        @SerializedName("level_id")
        @Expose
        public String level_id;

        @SerializedName("subcategory_id")
        @Expose
        public String subCategoryId;

        @SerializedName("level")
        @Expose
        public String level;

        @SerializedName("is_active")
        @Expose
        public String isActive;

        @SerializedName("created_at")
        @Expose
        public String createdAt;



    }
}
