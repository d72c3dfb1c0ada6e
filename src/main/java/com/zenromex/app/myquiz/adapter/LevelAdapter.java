/*
 * Binds each level of levelsList to the progress row with the same level id. The row shows filled
 * and empty stars from that progress, the high score, and a faded look when the level is locked.
 * Clicks go through ItemClick, which setClickListener must supply before any row is tapped: open
 * levels report their id and name, and locked ones only ask for a toast. Both lists are held as
 * given, so changes to them show only after the adapter rebinds.
 */
package com.zenromex.app.myquiz.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenromex.app.myquiz.R;
import com.zenromex.app.myquiz.model.LevelsModel;
import com.zenromex.app.myquiz.model.ProgressModel;
import com.zenromex.app.myquiz.util.Constant;

import java.util.List;

/**
 * A row per level with the stars and high score of its progress row; a level whose row has
 * isShow 1 is open, the others are locked.
 */
public class LevelAdapter extends RecyclerView.Adapter<LevelAdapter.ViewHolder> {

    Activity activity;
    List<LevelsModel.Levels> levelsList;
    List<ProgressModel> progressModelList;
    ItemClick itemClick;

    public interface ItemClick {
        void itemClick(String level_id, String level_name);

        void showToast();
    }

    public LevelAdapter(Activity activity, List<LevelsModel.Levels> levelsList, List<ProgressModel> progressModelList) {
        this.activity = activity;
        this.levelsList = levelsList;
        this.progressModelList = progressModelList;
    }

    public void setClickListener(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_level, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LevelsModel.Levels levels = levelsList.get(position);
        // A level with no matching progress row keeps this fresh ProgressModel, so the field
        // defaults decide its lock state and the high score it shows.
        ProgressModel progressModel = new ProgressModel();
        // The scan never breaks early, so when two rows share a level id the last one wins.
        for (ProgressModel model : progressModelList) {
            if (levels.level_id.equals(model.levelId)) {
                progressModel = model;
            }
        }
        boolean isOpen = progressModel.isShow == 1;
        int stars = Constant.getStarCount(progressModel.progress);
        holder.tv_level.setText(levels.level);
        // stars must lie between 0 and 3 for both substrings to be valid. With 2, the text is the
        // first two filled stars followed by one empty star.
        holder.tv_stars.setText(isOpen ? "★★★".substring(0, stars) + "☆☆☆".substring(stars) : activity.getString(R.string.locked));
        holder.tv_high_score.setText(activity.getString(R.string.high_score) + activity.getString(R.string.space) + progressModel.highScore);
        holder.itemView.setAlpha(isOpen ? 1f : 0.5f);
        // isOpen is captured at bind time, so a level unlocked later keeps its old click behaviour
        // until its row is bound again.
        holder.itemView.setOnClickListener(v -> {
            if (isOpen) {
                itemClick.itemClick(levels.level_id, levels.level);
            } else {
                itemClick.showToast();
            }
        });
    }

    @Override
    public int getItemCount() {
        return levelsList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_level, tv_stars, tv_high_score;

        ViewHolder(View itemView) {
            super(itemView);
            tv_level = itemView.findViewById(R.id.tv_level);
            tv_stars = itemView.findViewById(R.id.tv_stars);
            tv_high_score = itemView.findViewById(R.id.tv_high_score);
        }
    }
}
