/*
 * Mutable record of a category, subcategory and level with their names, right and wrong counts,
 * score, percentage and a child position.
 */
package com.zenromex.app.myquiz.model;

public class ExerciseModel {
        public String title;
        public String category_id;
        public String subTitle;
        public String sub_cat_id;
        public String levelId;
        public String levelName;
        public int right_count;
        public int wrong_count;
        public int score;
        public int percentage;


        public int child_position;

}
