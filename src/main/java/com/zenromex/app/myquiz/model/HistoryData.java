/*
 * Holds a list of answered questions, each with its question, correct answer, chosen answer and
 * options. The constructor does not set image, so it stays null unless it is assigned afterwards.
 */
package com.zenromex.app.myquiz.model;

import java.util.List;

/**
 * The answered questions of the last quiz, stored as JSON by Constant.addModel.
 */
public class HistoryData {
    public List<HistoryModel> historyModelList;

    public static class HistoryModel {
        public int id;
        public String question;
        public String answer;
        public String userAnswer;
        public String image;
        public List<String> optionList;

        public HistoryModel(int id, String question, String answer, String userAnswer, List<String> optionList) {
            this.id = id;
            this.question = question;
            this.answer = answer;
            this.userAnswer = userAnswer;
            this.optionList = optionList;
        }
    }
}
