/*
 * Runs one step of the arrow nudge loop. It builds a new animator from 0 to the step's offset with
 * the step's duration, stores it on the view, and attaches the per-frame and end listeners. The
 * end listener chains the next step.
 */
package com.lantatix.fineadscreensdk.screen.view;

import android.animation.ValueAnimator;

public class CycleRunnable implements Runnable {
    public final int index;
    public final SlideLock lock;

    public CycleRunnable(SlideLock lock, int index) {
        this.lock = lock;
        this.index = index;
    }

    @Override
    public void run() {
        // The previous step's animator is replaced, not reused, so listeners never pile up on one
        // instance.
        SlideLock.setCycleAnimator(lock, ValueAnimator.ofInt(0, SlideLock.getCycleOffsets(lock)[index]));
        SlideLock.getCycleAnimator(lock).setDuration(SlideLock.getCycleDurations(lock)[index]); // use this cycle's duration

        if (!SlideLock.getCycleAnimator(lock).isStarted()) {
            SlideLock.getCycleAnimator(lock).addUpdateListener(new ArrowNudgeListener(this));
            SlideLock.getCycleAnimator(lock).addListener(new CycleEndListener(this));
            SlideLock.getCycleAnimator(lock).start();
        }
    }
}
