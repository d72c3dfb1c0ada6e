/*
 * Mutable record for one question: question and answer text, an option list, two digit strings, a
 * sign and an exponential answer. Constructors fill different subsets, and any field they skip
 * stays null or 0.
 */
package com.zenromex.app.myquiz.model;

import java.util.List;

public class TrickModel {
    public int formula_id;
    public String firstDigit;
    public String exponentialAns;
    public String question;
    public String sign;
    public String answer;
    public List<String> optionList;
    public String secondDigit;

    public List<String> getOptionList() {
        return optionList;
    }

    public void setOptionList(List<String> optionList) {
        this.optionList = optionList;
    }

    /**
     * Stores the caller's option list itself, not a copy, so later changes the caller makes to
     * that list show here.
     */
    public TrickModel(String question, String answer, List<String> optionList, String firstDigit, String secondDigit) {
        this.question = question;
        this.answer = answer;
        this.optionList = optionList;
        this.firstDigit = firstDigit;
        this.secondDigit = secondDigit;
    }

    public TrickModel(String question, String answer, List<String> optionList, String firstDigit, String secondDigit, String sign) {
        this.question = question;
        this.answer = answer;
        this.optionList = optionList;
        this.firstDigit = firstDigit;
        this.secondDigit = secondDigit;
        this.sign = sign;
    }

    /**
     * Leaves optionList null, so getOptionList returns null for records built this way.
     */
    public TrickModel(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }

    public int getFormula_id() {
        return formula_id;
    }

    public void setFormula_id(int formula_id) {
        this.formula_id = formula_id;
    }

    public TrickModel() {
    }
}
