/*
 * Feeds a RecyclerView with one plain text row per language name and marks the row whose language
 * code matches the stored code with a check and bold type. A tap hands the raw name back through
 * LanguageClick. The adapter never stores a choice itself, so the caller must save the new code
 * and rebind or reopen the screen before the mark moves.
 */
package com.zenromex.app.myquiz.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenromex.app.myquiz.R;
import com.zenromex.app.myquiz.util.Constant;

import java.util.List;

/**
 * The language names of the language dialog; the stored language is marked.
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {

    Activity activity;
    List<String> languages;
    LanguageClick languageClick;

    public interface LanguageClick {
        void languageClick(String language);
    }

    public LanguageAdapter(Activity activity, List<String> languages, LanguageClick languageClick) {
        this.activity = activity;
        this.languages = languages;
        this.languageClick = languageClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_text, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String language = languages.get(position);
        // Both sides go through Constant's code lookups, so a name is matched by its code, not by
        // its text. The stored code is read again for every bound row.
        boolean isCurrent = Constant.getLanguageCode(activity).equals(Constant.getLanguageCodeFromLanguage(activity, language));
        holder.textView.setText(isCurrent ? "✓ " + language : language);
        holder.textView.setTypeface(null, isCurrent ? Typeface.BOLD : Typeface.NORMAL);
        holder.textView.setOnClickListener(v -> languageClick.languageClick(language));
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        ViewHolder(View itemView) {
            super(itemView);
            // The root of the inflated item_text layout must be a TextView, or this cast throws.
            textView = (TextView) itemView;
        }
    }
}
