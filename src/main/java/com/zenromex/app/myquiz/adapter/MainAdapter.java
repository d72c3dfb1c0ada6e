/*
 * Shows one title row per MainModel and, when a model is marked isExpand, fills that row's sub
 * layout with one text view per sub category. A title tap only reports the position through
 * expandClick. The caller flips isExpand and passes the list back through setExpandArray, which
 * rebinds every row. A sub category tap reports the row position, the index within subModelList,
 * the sub category and its model.
 */
package com.zenromex.app.myquiz.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenromex.app.myquiz.R;
import com.zenromex.app.myquiz.model.MainModel;
import com.zenromex.app.myquiz.model.SubCategoryModel;

import java.util.List;

/**
 * A row per category; an expanded row lists its sub categories below the title.
 */
public class MainAdapter extends RecyclerView.Adapter<MainAdapter.ViewHolder> {

    Activity activity;
    List<MainModel> mainModels;
    MainItemClick mainItemClick;

    public interface MainItemClick {
        void mainItemClick(int position, int index, SubCategoryModel.SubCategory subCategory, MainModel mainModel);

        void expandClick(int position);
    }

    public MainAdapter(Activity activity, List<MainModel> mainModels) {
        this.activity = activity;
        this.mainModels = mainModels;
    }

    public void setMainClickListener(MainItemClick mainItemClick) {
        this.mainItemClick = mainItemClick;
    }

    public void setExpandArray(List<MainModel> mainModels) {
        this.mainModels = mainModels;
        // Rebinds every row, even when the same list instance is passed back.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_main, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MainModel mainModel = mainModels.get(position);
        holder.tv_title.setText(mainModel.title);
        // The listener is read when the tap happens, so setMainClickListener must have been called
        // by then.
        holder.tv_title.setOnClickListener(v -> mainItemClick.expandClick(position));
        // Held views are reused across positions, so the old sub rows are cleared first. Without
        // this, a recycled row would keep another category's entries or stack them twice.
        holder.layout_sub.removeAllViews();
        if (mainModel.isExpand) {
            for (int i = 0; i < mainModel.subModelList.size(); i++) {
                SubCategoryModel.SubCategory subCategory = mainModel.subModelList.get(i);
                TextView textView = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_text, holder.layout_sub, false);
                textView.setText(subCategory.name);
                // The lambda needs a final copy of the loop counter to capture.
                int index = i;
                textView.setOnClickListener(v -> mainItemClick.mainItemClick(position, index, subCategory, mainModel));
                holder.layout_sub.addView(textView);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mainModels.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        LinearLayout layout_sub;

        ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            layout_sub = itemView.findViewById(R.id.layout_sub);
        }
    }
}
