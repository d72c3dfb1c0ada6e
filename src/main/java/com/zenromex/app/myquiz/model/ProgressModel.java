/*
 * Mutable progress record for one level within a category and subcategory, holding progress,
 * score, high score, level number, total levels and a show flag.
 */
package com.zenromex.app.myquiz.model;

public class ProgressModel {
    public int id;
    public String levelId;
    public String categoryId;
    public String subCategoryId;
    public int progress;
    public int score;
    public int highScore;
    public int level_no;
    public int totalLevel;
    public int isShow;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Sets only the ids, progress and level number; id, score, highScore, totalLevel and isShow
     * keep their default 0.
     */
    public ProgressModel(String categoryId, String subCategoryId, String levelId, int progress, int level_no) {
        this.categoryId = categoryId;
        this.levelId = levelId;
        this.progress = progress;
        this.subCategoryId=subCategoryId;
        this.level_no = level_no;
    }

    public   ProgressModel(){

    }
}
