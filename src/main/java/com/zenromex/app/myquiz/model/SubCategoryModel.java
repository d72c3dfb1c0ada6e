/*
 * Gson mapping for a reply shaped as data.success plus data.subcategory, an array of subcategory
 * records that each link back to a parent category id and carry a name, image, active flag and
 * creation time as strings.
 */
package com.zenromex.app.myquiz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubCategoryModel {



    @SerializedName("data")
    @Expose
    public Data data;
    public class Data {

        @SerializedName("success")
        @Expose
        public Integer success;

        /**
         * Null, not empty, when the reply lacks a subcategory key.
         */
        @SerializedName("subcategory")
        @Expose
        public List<SubCategory> subCategories = null;


    }



    public static class SubCategory {

        @SerializedName("subcategory_id")
        @Expose
        public String subCategoryId;

        @SerializedName("category_id")
        @Expose
        public String categoryId;

        @SerializedName("name")
        @Expose
        public String name;

        @SerializedName("image")
        @Expose
        public String image;

        @SerializedName("is_active")
        @Expose
        public String isActive;

        @SerializedName("created_at")
        @Expose
        public String createdAt;

    }
}
