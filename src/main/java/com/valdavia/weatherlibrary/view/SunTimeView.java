/*
 * Draws a dashed half-circle along the view's bottom edge with a sun dot on it, placed at the
 * fraction of daylight already passed. setSunTime works out that fraction once and stores it in
 * target, and onDraw draws progress. startAnimation sweeps progress from 0 up to target.
 * removeAnimation cancels the sweep and snaps progress back to target, so setSunTime has to run
 * first for the sun to show anywhere but sunrise.
 */
package com.valdavia.weatherlibrary.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The day's arc from sunrise to sunset with the sun where it stands now (in the place's time
 * zone); the sun moves there from sunrise when animated.
 */
public class SunTimeView extends View {
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sunPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    /**
     * Fraction of daylight passed when setSunTime last succeeded, clamped to 0..1; it is 0 until
     * then.
     */
    private float target;
    /**
     * Fraction actually drawn; it equals target except while an animation runs.
     */
    private float progress;
    private ValueAnimator animator;

    public SunTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(3f);
        arcPaint.setColor(Color.GRAY);
        arcPaint.setPathEffect(new DashPathEffect(new float[]{8f, 8f}, 0f));
        sunPaint.setColor(0xFFFFA000);
    }

    /**
     * Places the sun between sunrise and sunset ("H:mm") for now in the time zone; false when the
     * times can't be read.
     */
    public boolean setSunTime(String sunrise, String sunset, String timeZone) {
        try {
            int rise = minutes(sunrise);
            int set = minutes(sunset);
            // Equal times, or a sunset before sunrise such as a span over midnight, are rejected;
            // this also keeps the division below from dividing by zero.
            if (set <= rise) return false;
            // An unrecognised zone id makes TimeZone.getTimeZone fall back to GMT rather than
            // fail.
            Calendar now = Calendar.getInstance(timeZone == null ? TimeZone.getDefault() : TimeZone.getTimeZone(timeZone));
            int current = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
            // Example: sunrise 6:00 is 360, sunset 18:00 is 1080 and now 12:00 is 720, so
            // (720-360)/720 = 0.5. Before sunrise the value is negative and clamps to 0; after
            // sunset it clamps to 1.
            target = Math.max(0f, Math.min(1f, (current - rise) / (float) (set - rise)));
            progress = target;
            invalidate();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Turns "H:mm" into minutes after midnight, e.g. "7:45" gives 465; parts after the second are
     * ignored.
     */
    private static int minutes(String time) {
        String[] parts = time.trim().split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    public void startAnimation() {
        // Cancels any running sweep first, so two animators never write progress at once.
        removeAnimation();
        animator = ValueAnimator.ofFloat(0f, target);
        animator.setDuration(1000);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void removeAnimation() {
        if (animator != null) animator.cancel();
        animator = null;
        progress = target;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Takes half the width or the full height, whichever is smaller, so the half-circle fits;
        // the 12 px margin leaves room for the sun dot.
        float radius = Math.min(getWidth() / 2f, getHeight()) - 12f;
        if (radius <= 0) return;
        float cx = getWidth() / 2f;
        float cy = getHeight() - 6f;
        arc.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Starting at 180 degrees and sweeping 180 draws the upper half, because canvas angles run
        // clockwise with y pointing down.
        canvas.drawArc(arc, 180f, 180f, false, arcPaint);
        // progress 0 gives angle π, the left end; progress 1 gives 0, the right end; progress 0.5
        // gives π/2, the top at (cx, cy - radius).
        double angle = Math.PI * (1 - progress);
        canvas.drawCircle(cx + (float) (radius * Math.cos(angle)), cy - (float) (radius * Math.sin(angle)), 10f, sunPaint);
    }
}
