/*
 * A FrameLayout with only the two standard constructors, so it can be built in code or inflated
 * from XML. It adds no behaviour of its own.
 */
package com.lantatix.fineadscreensdk.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The lock screen's root (fassdk_activity_screen_abs); the activity takes its key events. */
public class KeyEventFrameLayout extends FrameLayout {
    public KeyEventFrameLayout(Context context) {
        super(context);
    }

    public KeyEventFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
