/*
 * Single-line text view that scrolls its text horizontally in a repeating marquee loop while it
 * has focus and scrolling is enabled. startScroll places the text just past the right edge and
 * hands a linear Scroller to resumeScroll. computeScroll starts the cycle again each time the
 * scroller finishes, unless the view is paused. Focus changes start or pause the loop through
 * handleFocus.
 */
package com.lantatix.fineadscreensdk.screen.loader.bravolor.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import androidx.appcompat.widget.AppCompatTextView;

public class ScrollViewText extends AppCompatTextView {

    public Scroller scroller;
    public int scrollOffset = 0;
    /**
     * Starts true so the first resumeScroll goes ahead; startScroll sets it again for the same
     * reason.
     */
    public boolean paused = true;
    public int roundDuration = 10000;
    /**
     * Milliseconds of scroll time per pixel moved.
     */
    public float speed = 5f;
    public boolean enableScroll = false;

    public ScrollViewText(Context context) {
        this(context, null);
    }

    public ScrollViewText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ScrollViewText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final int getTextWidth() {
        TextPaint textPaint = getPaint();
        Rect bounds = new Rect();
        String text = getText().toString();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        int width = bounds.width();
        return width;
    }

    public final void resetStyle() {
        setGravity(Gravity.NO_GRAVITY);
        setSingleLine();
        setEllipsize(null);
    }

    public final void resetOffset() {
        scrollOffset = 0;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller == null) {
            return;
        }

        boolean scrollFinished = scroller.isFinished();
        // Restarts the loop from the right edge as soon as one pass ends.
        if (scrollFinished && !paused) {
            startScroll();
        }
    }

    public final void handleFocus(boolean focus) {
        if (!enableScroll) {
            return;
        }

        if (focus) {
            startScroll();
        } else {
            pauseScroll();
        }
    }

    public int getRoundDuration() {
        return roundDuration;
    }

    public boolean isPaused() {
        return paused;
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        handleFocus(focused);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        handleFocus(hasWindowFocus);
    }

    public void pauseScroll() {
        if (null == scroller)
            return;

        if (paused)
            return;

        paused = true;
        // The offset goes back to 0, so a later direct resumeScroll starts with the text at the
        // left edge; startScroll replaces it with the negative width.
        resetOffset();
        scroller.abortAnimation();
    }

    public void resumeScroll() {
        if (!paused) {
            return;
        }
        setHorizontallyScrolling(true);

        scroller = new Scroller(getContext(), new LinearInterpolator());
        setScroller(scroller);

        // The pass ends when scroll x reaches the text width, with the text just past the left
        // edge. Text 400 wide in a view 300 wide gives offset -300, distance 700 and a duration of
        // 5 * 700 = 3500 ms.
        int vis = getTextWidth() - scrollOffset;

        Double dur = Double.valueOf(speed * vis);

        int duration = dur.intValue();

        setVisibility(View.VISIBLE);

        scroller.startScroll(scrollOffset, 0, vis, 0, duration);
        invalidate();
        paused = false;
    }

    public void setEnableScroll(boolean enable) {
        this.enableScroll = enable;
    }

    public void setRndDuration(int duration) {
        roundDuration = duration;
    }

    public void startScroll() {
        resetStyle();
        // A negative scroll x of one view width puts the start of the text at the right edge.
        scrollOffset = getWidth() * -1;
        paused = true;
        resumeScroll();
    }

}
