/*
 * Reads the finished round from Constant.getExerciseModel and turns its percentage into zero to
 * three stars. It shows the counts and score and saves progress before any button can be pressed.
 * Review opens the answer list, and play again starts a fresh QuizActivity and closes this screen.
 * Both the levels button and back open LevelActivity and finish.
 */
package com.zenromex.app.myquiz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenromex.app.myquiz.R;
import com.zenromex.app.myquiz.database.DatabaseAccess;
import com.zenromex.app.myquiz.model.ExerciseModel;
import com.zenromex.app.myquiz.model.ProgressModel;
import com.zenromex.app.myquiz.util.Constant;

/**
 * Shows the round that QuizActivity saved and stores it on the level's progress row.
 */
public class ScoreActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Constant.setDefaultLanguage(this);
        setContentView(R.layout.activity_score);
        ExerciseModel exerciseModel = Constant.getExerciseModel(this);
        int stars = Constant.getStarCount(exerciseModel.percentage);
        TextView tv_stars = findViewById(R.id.tv_stars);
        TextView tv_result = findViewById(R.id.tv_result);
        tv_stars.setText("★★★".substring(0, stars) + "☆☆☆".substring(stars));
        tv_result.setText(getString(R.string.score_result, exerciseModel.right_count, exerciseModel.wrong_count,
                exerciseModel.score, exerciseModel.percentage));
        saveProgress(exerciseModel, stars);

        findViewById(R.id.btn_review).setOnClickListener(v -> startActivity(new Intent(this, ReviewAnswerActivity.class)));
        findViewById(R.id.btn_play_again).setOnClickListener(v -> {
            startActivity(new Intent(this, QuizActivity.class));
            finish();
        });
        findViewById(R.id.btn_levels).setOnClickListener(v -> onBackPressed());
    }

    /**
     * Keeps the higher of the stored high score and this score; a round with a star opens the
     * level whose level_no is one higher.
     */
    private void saveProgress(ExerciseModel model, int stars) {
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(this);
        // The stored row is read before it is updated, so its highScore is the old best and its
        // level_no locates the next level.
        ProgressModel progress = databaseAccess.getScore(model.category_id, model.sub_cat_id, model.levelId);
        // With a stored best of 70 and a new score of 50, the row gets 50 as its score and keeps
        // 70 as its high score.
        databaseAccess.updateScore(model.sub_cat_id, model.levelId, model.category_id, model.score, Math.max(progress.highScore, model.score));
        databaseAccess.updateProgress(model.levelId, model.sub_cat_id, model.category_id, model.percentage);
        if (stars > 0) {
            // Any round that earns a star opens the next level; a round with zero stars leaves
            // every lock as it was.
            for (ProgressModel next : databaseAccess.getProgressShowLevel(model.category_id, model.sub_cat_id)) {
                // Levels are matched by level_no, not by list position, so the order of the
                // returned rows does not matter.
                if (next.level_no == progress.level_no + 1) {
                    databaseAccess.updateLevel(model.sub_cat_id, next.levelId, model.category_id, 1);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, LevelActivity.class));
        finish();
    }
}
