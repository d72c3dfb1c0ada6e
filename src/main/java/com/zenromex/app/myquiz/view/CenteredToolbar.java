/*
 * Toolbar that shows its title in its own TextView, styled from the titleTextAppearance attribute
 * and the im_sb font, and centred horizontally on every layout pass. setTitle is overridden to
 * write only to that view, so the base Toolbar title never receives the text.
 */
package com.zenromex.app.myquiz.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import com.zenromex.app.myquiz.R;

@SuppressWarnings({"unused", "WeakerAccess"})
public class CenteredToolbar extends Toolbar {

    /**
     * Made on first use: Toolbar's own constructor already calls setTitle for a title attribute.
     */
    private TextView titleView;

    public CenteredToolbar(Context context) {
        this(context, null);
    }

    public CenteredToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.toolbarStyle);
    }

    public CenteredToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // If Toolbar's constructor already called setTitle, the view exists and holds the title;
        // replacing it here would lose that text.
        if (titleView == null) {
            titleView = new TextView(getContext());
        }

        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                new int[]{R.attr.titleTextAppearance},
                defStyleAttr,
                0
        );
        int titleTextAppearance = 0;
        try {
            titleTextAppearance = a.getResourceId(0, 0);
        } finally {
            a.recycle();
        }
        // Zero means the attribute was not set, so the TextView keeps its default appearance.
        if (titleTextAppearance > 0) {
            titleView.setTextAppearance(context, titleTextAppearance);
        }

        final Typeface tf = ResourcesCompat.getFont(context, R.font.im_sb);
        titleView.setTypeface(tf);

        final LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        addView(titleView, layoutParams);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Center the title horizontally.
        final float width = getWidth();
        final float titleWidth = titleView.getWidth();
        // Title x is half the free width: a 400px toolbar with a 100px title gives (400 - 100) / 2
        // = 150.
        float titleX = width - titleWidth;
        titleX /= 2;
        titleView.setX(titleX);
    }

    @Override
    public void setTitle(CharSequence title) {
        // This can run from the superclass constructor, before this class's constructor body, so
        // the view is created here; that constructor adds it to the toolbar afterwards.
        if (titleView == null) {
            titleView = new TextView(getContext());
        }
        titleView.setText(title);
    }

}
