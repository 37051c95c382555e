/*
 * Relative layout that intercepts every touch event, so its children never receive touches and all
 * input goes to the layout's own onTouchEvent.
 */
package com.lantatix.fineadscreensdk.screen.loader.bravolor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class CustomRelativelayout extends RelativeLayout {
    public CustomRelativelayout(Context context) {
        super(context);
    }

    public CustomRelativelayout(Context context, AttributeSet attrs) {
        super(context, attrs);    // 여기서 속성들을 처리한다.
    }

    public CustomRelativelayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returned for every event, including the first ACTION_DOWN of a gesture.
        return true;
    }
}
