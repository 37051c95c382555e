/*
 * Moves the side arrows on each frame of a nudge step. Each frame shifts them 2.5 px outward or
 * inward by the sign of the animated value, so the total travel depends on frame count, not on the
 * value's size.
 */
package com.lantatix.fineadscreensdk.screen.view;

import android.animation.ValueAnimator;

public class ArrowNudgeListener implements ValueAnimator.AnimatorUpdateListener {
    public final CycleRunnable runnable;

    public ArrowNudgeListener(CycleRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator va) {
        int animated = (int) va.getAnimatedValue();
        float dx = 0f;
        // With offsets {10, 0, -10}, step 0 spreads the arrows, step 1 holds them (its value stays
        // 0), and step 2 pulls them back.
        if (animated < 0) {
            dx = -2.5f;
        } else if (animated == 0) {
            dx = 0f;
        } else {
            dx = 2.5f;
        }

        SlideLock.getArrowPoints(runnable.lock)[0].x = SlideLock.getArrowPoints(runnable.lock)[0].x - dx; // left
        SlideLock.getArrowPoints(runnable.lock)[2].x = SlideLock.getArrowPoints(runnable.lock)[2].x + dx; // right

        // While the spread animator runs, its own listener already posts a redraw on every frame,
        // so this one stays silent to avoid doubling it.
        if (!SlideLock.getReturnAnimator(runnable.lock).isRunning()) {
            runnable.lock.postInvalidateOnAnimation();
        }
    }
}
