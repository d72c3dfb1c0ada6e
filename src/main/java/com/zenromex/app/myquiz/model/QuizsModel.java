/*
 * Gson mapping for a reply shaped as data.success plus data.question, an array of question records
 * with four option strings, an answer and an image. Each record also carries allOptionList, the
 * one field in the class with no annotations.
 */
package com.zenromex.app.myquiz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class QuizsModel {


    @SerializedName("data")
    @Expose
    public Data data;

    public class Data {

        @SerializedName("success")
        @Expose
        public Integer success;

        /**
         * Filled from the key question and stays null when that key is absent.
         */
        @SerializedName("question")
        @Expose
        public List<QuizData> quizDataList= null;

    }
    public static class QuizData {

        @SerializedName("question_id")
        @Expose
        public String question_id;

        @SerializedName("subcategory_id")
        @Expose
        public String subCategoryId;

        @SerializedName("level_id")
        @Expose
        public String level_id;

        @SerializedName("question")
        @Expose
        public String question;

        @SerializedName("option1")
        @Expose
        public String option1;

        @SerializedName("option2")
        @Expose
        public String option2;

        @SerializedName("option3")
        @Expose
        public String option3;

        @SerializedName("option4")
        @Expose
        public String option4;

        @SerializedName("answer")
        @Expose
        public String answer;
        @SerializedName("image")
        @Expose
        public String image;
        public List<String> allOptionList;

        /**
         * Gson uses this no-arg constructor when it builds a record, so allOptionList starts empty
         * rather than null unless the reply has a key of that name.
         */
        public QuizData() {
            allOptionList = new ArrayList<>();
        }
    }
}
