/*
 * Groups the views of one answer card so they can be handled together: the answer text, its card,
 * audienceView and the enclosing linear layout. It only holds references to views that belong to
 * their layout.
 */
package com.zenromex.app.myquiz.model;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

/**
 * The views of one answer card of OptionView.
 */
public class TextModel {
    public TextView textView;
    public CardView cardView;
    public TextView audienceView;
    public LinearLayout linearLayout;

    public TextModel(TextView textView, CardView cardView, TextView audienceView, LinearLayout linearLayout) {
        this.textView = textView;
        this.cardView = cardView;
        this.audienceView = audienceView;
        this.linearLayout = linearLayout;
    }
}
