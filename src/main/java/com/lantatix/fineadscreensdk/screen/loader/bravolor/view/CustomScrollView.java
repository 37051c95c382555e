/*
 * Scroll view that reports each change of scroll position to an optional JsonHelper listener,
 * passing itself with the new and old offsets.
 */
package com.lantatix.fineadscreensdk.screen.loader.bravolor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import helper.JsonHelper;

public class CustomScrollView extends ScrollView {
    /**
     * Null until setScrollViewListener is called; while it is null, scrolling is not reported.
     */
    public JsonHelper scrollListener = null;

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

    }

    public CustomScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CustomScrollView(Context context)
    {
        super(context);
    }

    public void setScrollViewListener(JsonHelper scrollViewListener) {
        this.scrollListener = scrollViewListener;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Runs after the superclass has handled the change, passing the new left and top offsets
        // first and the previous ones after.
        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
