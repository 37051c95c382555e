/*
 * Sets a media view's layout width and height and rounds its background. Both sizes start at
 * INT_VALUE_NONE, which leaves that dimension as it is. Exceptions, such as a view without layout
 * params, are caught and logged rather than thrown.
 */
package com.lantatix.finead.view.style;

import android.view.View;

import com.lantatix.util.GraphicsUtil;
import com.lantatix.core.util.Logger;

public class FineADMediaStyle implements FineADStyle {
    public float radius;
    public int width;
    public int height;

    public FineADMediaStyle() {
        radius = 0;
        width = INT_VALUE_NONE;
        height = INT_VALUE_NONE;
    }

    public float getRadius() {
        return radius;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void applyStyle(View view) {
        applyStyle(null, view);
    }

    public void applyStyle(View target, View body) {
        try {
            if (body == null) {
                Logger.e(FineADMediaStyle.class.getSimpleName(), "targetView == null || containerView == null ::: return");
                return;
            }

            // INT_VALUE_NONE is -1, the same value as MATCH_PARENT, so a size of MATCH_PARENT is
            // treated as not set. WRAP_CONTENT (-2) or a pixel count is applied.
            if (height != INT_VALUE_NONE) {
                body.getLayoutParams().height = height;
            }
            if (width != INT_VALUE_NONE) {
                body.getLayoutParams().width = width;
            }

            // A relayout is requested only when at least one dimension was written.
            if (width != INT_VALUE_NONE || height != INT_VALUE_NONE) {
                body.requestLayout();
            }
            // Runs even when no size is set, passing 0 as the background color argument.
            GraphicsUtil.setRoundBackground(body, radius, 0);
        }
        catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    public static class Builder {
        public final FineADMediaStyle mStyle;

        public Builder() {
            mStyle = new FineADMediaStyle();
        }

        public Builder setRadius(float radius) {
            mStyle.radius = radius;
            return this;
        }

        public Builder setSize(int width, int height) {
            mStyle.width = width;
            mStyle.height = height;
            return this;
        }

        public FineADMediaStyle build() {
            return mStyle;
        }
    }
}
