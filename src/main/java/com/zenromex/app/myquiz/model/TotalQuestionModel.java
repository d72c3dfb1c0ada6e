/*
 * Gson mapping for data.success and data.totalquestion; the count is a primitive int, so a missing
 * key leaves 0.
 */
package com.zenromex.app.myquiz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TotalQuestionModel {

    @SerializedName("data")
    @Expose
    public Data data;

    public class Data {

        @SerializedName("success")
        @Expose
        public Integer success;

        @SerializedName("totalquestion")
        @Expose
        public int totalquestion;

    }
}
