/*
 * Gates ViewPager's touch handling behind one flag that callers flip with setPagingEnabled; it
 * starts enabled.
 */
package com.lantatix.fineadscreensdk.screen.loader.bravolor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be turned off, as while a video plays full screen.
 */
public class SwipeViewPager extends ViewPager {
    private boolean pagingEnabled = true;

    public SwipeViewPager(Context context) {
        super(context);
    }

    public SwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Short-circuiting means the parent is never asked while paging is off, so it neither
        // steals children's touches nor starts a drag; children still get every event.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false without calling super ignores the pager's own touches, so no swipe can
        // start.
        return pagingEnabled && super.onTouchEvent(event);
    }
}
