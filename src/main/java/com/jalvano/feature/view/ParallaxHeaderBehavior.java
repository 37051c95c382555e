/*
 * A CoordinatorLayout behavior for one child: it accepts every vertical nested scroll and shifts
 * the child by half of each scroll delta, clamped between zero and minus the static height.
 */
package com.jalvano.feature.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

/**
 * The promotion banner over the photo-theme list: as the list scrolls up the banner moves up at
 * half speed, up to its height (shared through the static field, set with the banner's size).
 */
public class ParallaxHeaderBehavior extends CoordinatorLayout.Behavior<View> {
    /**
     * Shared by every instance; while it is 0, the clamp pins the child at 0.
     */
    public static int height;

    public ParallaxHeaderBehavior() {
    }

    public ParallaxHeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View directTarget, @NonNull View target, int axes, int type) {
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, @NonNull int[] consumed) {
        // Consumed and unconsumed distance both count, halved. With height 200 and translation 0,
        // a 60 px scroll gives -30; a further 500 gives -280, clamped to -200. Negative dy moves
        // the child back toward 0.
        float moved = child.getTranslationY() - (dyConsumed + dyUnconsumed) / 2f;
        child.setTranslationY(Math.max(-height, Math.min(0f, moved)));
    }
}
