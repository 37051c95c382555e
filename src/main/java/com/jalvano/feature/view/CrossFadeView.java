/*
 * Cross-fades between images by stacking two ImageViews and alternating which one receives the
 * next drawable. Each showImage call loads the hidden view, fades it in and fades the visible one
 * out, then flips backIsNext so the next call targets the other view.
 */
package com.jalvano.feature.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CrossFadeView extends FrameLayout {
    public ImageView frontImage;
    public ImageView backImage;
    public boolean backIsNext;
    /**
     * Used as the animation duration in milliseconds, not as a start delay; a change affects only
     * later showImage calls.
     */
    public long fadeDelay = 1000;

    public CrossFadeView(@NonNull Context context) {
        super(context);
        setupViews(context);
    }

    public CrossFadeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public CrossFadeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    /**
     * backImage is added second, so it draws above frontImage; it starts fully transparent so that
     * only the front is visible at first.
     */
    public final void setupViews(Context context) {
        frontImage = new ImageView(context);
        backImage = new ImageView(context);

        frontImage.setAlpha(1f);
        backImage.setAlpha(0.0F);
        backIsNext = true;
        addView(frontImage);
        addView(backImage);
    }

    public void setFadeDelay(long delay) {
        fadeDelay = delay;
    }

    /**
     * With backIsNext true, the drawable goes to the back view, which fades to 1 while the front
     * fades to 0. The next call loads the front and reverses both fades. ViewPropertyAnimator
     * starts each animation on its own, so no start call is needed.
     */
    public void showImage(Drawable bitmap) {
        if (backIsNext) {
            backImage.setImageDrawable(bitmap);
            backImage.animate().alpha(1.0f).setDuration(fadeDelay);
            frontImage.animate().alpha(0.0f).setDuration(fadeDelay);
        } else {
            frontImage.setImageDrawable(bitmap);
            backImage.animate().alpha(0.0f).setDuration(fadeDelay);
            frontImage.animate().alpha(1.0f).setDuration(fadeDelay);
        }
        backIsNext = !backIsNext;
    }
}
