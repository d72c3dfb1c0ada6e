/*
 * Gson mapping for a JSON reply shaped as data.success plus data.category, an array of category
 * records whose ids, active flag and creation time are all kept as strings.
 */
package com.zenromex.app.myquiz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryModel {



    @SerializedName("data")
    @Expose
    public Data data;
    public class Data {

        @SerializedName("success")
        @Expose
        public Integer success;

        /**
         * Stays null, not an empty list, when the reply has no category key.
         */
        @SerializedName("category")
        @Expose
        public List<Category> category = null;


    }



    public static class Category {

        @SerializedName("category_id")
        @Expose
        public String categoryId;

        @SerializedName("name")
        @Expose
        public String name;

        @SerializedName("is_active")
        @Expose
        public String isActive;
        @SerializedName("created_at")
        @Expose
        public String createdAt;

    }
}
