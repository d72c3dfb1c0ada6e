/*
 * Draws a wheel that splits the full circle evenly among the items, rotated by the current angle,
 * with a black triangle pointer over its top edge. setData swaps the items and redraws, and
 * setRound sets both how many whole turns a spin adds and how long the spin lasts. The listener
 * learns the chosen index only when the animation ends. angle is the one piece of shared state:
 * the animator writes it on each frame and onDraw reads it.
 */
package com.zenromex.app.myquiz.luckyWheelView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.zenromex.app.myquiz.luckyWheelView.model.LuckyItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel with one sector per LuckyItem and a fixed pointer at the top. A spin turns the wheel
 * the set number of rounds and stops with the target sector under the pointer.
 */
public class LuckyWheelView extends View {

    public interface LuckyRoundItemSelectedListener {
        void luckyRoundItemSelected(int index);
    }

    private List<LuckyItem> items = new ArrayList<>();
    /**
     * Each round adds 360 degrees to a spin and 400 ms to its duration.
     */
    private int round = 1;
    private float angle;
    private LuckyRoundItemSelectedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Path pointer = new Path();

    public LuckyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<LuckyItem> items) {
        this.items = items;
        invalidate();
    }

    public void setRound(int round) {
        this.round = round;
    }

    public void setLuckyRoundItemSelectedListener(LuckyRoundItemSelectedListener listener) {
        this.listener = listener;
    }

    private float sweep() {
        // Degrees per sector; for 8 items this is 45.
        return 360f / items.size();
    }

    /**
     * Sector i is drawn from angle + i * sweep, clockwise from three o'clock, so its middle is
     * under the pointer (270 degrees) when angle is 270 - (i + 0.5) * sweep.
     */
    public void startLuckyWheelWithTargetIndex(int index) {
        // With 8 items and index 0, sweep is 45 and 270 - 22.5 gives 247.5. For index 6 the sum is
        // 270 - 292.5 = -22.5, and the double modulo maps that back to 337.5 within 0 to 360.
        float target = ((270 - (index + 0.5f) * sweep()) % 360 + 360) % 360;
        // The start is reduced to one turn so repeated spins do not keep growing the angle. With
        // round at 1 or more, the end lies beyond the start and the wheel turns clockwise.
        float start = angle % 360;
        ValueAnimator animator = ValueAnimator.ofFloat(start, round * 360f + target);
        animator.setDuration(round * 400L);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> {
            // The last frame leaves angle at round * 360 + target. Because drawing only depends on
            // angle modulo 360, the target sector ends up under the pointer.
            angle = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.luckyRoundItemSelected(index);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items.isEmpty()) {
            return;
        }
        // The 8 pixel inset leaves room for the pointer, whose base sits 8 pixels above the
        // wheel's top edge.
        float radius = Math.min(getWidth(), getHeight()) / 2f - 8;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        rect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(radius / 7);
        for (int i = 0; i < items.size(); i++) {
            float start = angle + i * sweep();
            paint.setColor(items.get(i).color);
            canvas.drawArc(rect, start, sweep(), true, paint);
            double middle = Math.toRadians(start + sweep() / 2);
            paint.setColor(Color.WHITE);
            // Labels sit at 70 percent of the radius along each sector's middle line. A third of
            // the text size is added to y so the baseline roughly centres the text.
            canvas.drawText(items.get(i).topText, cx + (float) (radius * 0.7 * Math.cos(middle)),
                    cy + (float) (radius * 0.7 * Math.sin(middle)) + paint.getTextSize() / 3, paint);
        }
        pointer.reset();
        pointer.moveTo(cx - 12, cy - radius - 8);
        pointer.lineTo(cx + 12, cy - radius - 8);
        // The tip points down into the wheel, 16 pixels inside its top edge.
        pointer.lineTo(cx, cy - radius + 16);
        pointer.close();
        paint.setColor(Color.BLACK);
        canvas.drawPath(pointer, paint);
    }
}
