/*
 * Draws a horizontal bar split into coloured grade bands, with a dot above it at the measured
 * value, scaled so that max is the bar's right edge. The value and the number of bands are fixed
 * at construction. changeValue swaps in other grade limits and another scale, and startAnimation
 * slides the dot from 0 to the value.
 */
package com.valdavia.weatherlibrary.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A fine-dust gauge: a bar in grade bands (the grade limits over 0..max) with a marker at the
 * value, which slides in when animated.
 */
public class WeatherFineDustGraphView extends View {
    /**
     * Band colours by index; bands past the sixth reuse the last colour.
     */
    private static final int[] GRADE_COLORS = {0xFF1E88E5, 0xFF43A047, 0xFFFDD835, 0xFFFB8C00, 0xFFE53935, 0xFF6D4C41};

    private final int steps;
    private final int value;
    private int[] gradeLimits;
    private int max;
    /**
     * Value the dot is drawn at, capped at max so the dot never goes past the bar's right end.
     */
    private float shown;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WeatherFineDustGraphView(Context context, int steps, int value, int[] gradeLimits, int max) {
        super(context);
        this.steps = steps;
        this.value = value;
        this.gradeLimits = gradeLimits;
        this.max = max;
        this.shown = Math.min(value, max);
    }

    /** Another standard's grade limits and range for the same value. */
    public void changeValue(int[] gradeLimits, int max) {
        this.gradeLimits = gradeLimits;
        this.max = max;
        this.shown = Math.min(value, max);
        invalidate();
    }

    public void startAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, Math.min(value, max));
        animator.setDuration(800);
        animator.addUpdateListener(a -> {
            shown = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Guards the divisions by max below.
        if (max <= 0) return;
        float width = getWidth();
        float barTop = getHeight() * 0.5f;
        float barBottom = barTop + 12f;
        float start = 0f;
        // Draws no more bands than there are limits, even when steps is larger.
        for (int i = 0; i < steps && i < gradeLimits.length; i++) {
            // Each band ends at its limit scaled to the width, and the band at index steps-1 is
            // stretched to the full width. Example: limits {30, 80, 150}, max 200, steps 3 and
            // width 400 give bands 0-60, 60-160 and 160-400.
            float end = i == steps - 1 ? width : width * Math.min(gradeLimits[i], max) / max;
            paint.setColor(GRADE_COLORS[Math.min(i, GRADE_COLORS.length - 1)]);
            canvas.drawRect(start, barTop, end, barBottom, paint);
            start = end;
        }
        // Example: shown 50 with max 200 on a 400 px bar puts the dot at x = 100.
        float x = width * shown / max;
        paint.setColor(Color.DKGRAY);
        canvas.drawCircle(x, barTop - 10f, 8f, paint);
    }
}
