/*
 * Applies optional text, size, typeface, max lines, gravity and color to a TextView (Buttons
 * included), skipping each property still at its unset value. "Unset" means null or empty text, -1
 * for size, lines and gravity, 0 for color, and null for the typeface. Other view types are left
 * unchanged.
 */
package com.lantatix.finead.view.style;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lantatix.core.util.Logger;

public class FineADTextStyle implements FineADStyle {
    public int textColor;
    public float textSize;
    public String text;
    public int maxLines;
    public int gravity;
    public Typeface mTypeface;
    public FineADTextStyle() {
        textColor = 0;
        textSize = INT_VALUE_NONE;
        text = null;
        maxLines = INT_VALUE_NONE;
        gravity = INT_VALUE_NONE;
        mTypeface = null;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void applyStyle(View view) {
        applyStyle(null, view);
    }

    public void applyStyle(View container, View body) {
        if (body == null) {
            return;
        }
        if (body instanceof TextView || body instanceof Button) {
            TextView textView = (TextView) body;

            // An empty string counts as unset, so a style cannot clear existing text.
            if (!TextUtils.isEmpty(text)) {
                textView.setText(text);
            }

            if (textSize != INT_VALUE_NONE) {
                // The size is in raw pixels, not sp, so 42f renders at 42px whatever the user's
                // font scale.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }

            if (mTypeface != null) {
                Logger.e("setFineADStyle", "setTypeface");
                textView.setTypeface(mTypeface);
            }

            if (maxLines != INT_VALUE_NONE) {
                textView.setMaxLines(maxLines);
            }

            if (gravity != INT_VALUE_NONE) {
                textView.setGravity(gravity);
            }

            // Color 0, fully transparent black, cannot be set because it means unset.
            if (textColor != 0) {
                textView.setTextColor(textColor);
            }
        }
    }

    /**
     * Setters write straight into one instance, which build() returns.
     */
    public static class Builder {
        public final FineADTextStyle mStyle;

        public Builder() {
            mStyle = new FineADTextStyle();
        }

        public Builder setTextColor(int color) {
            mStyle.textColor = color;
            return this;
        }

        /**
         * Size is in pixels; -1 keeps the view's current size.
         */
        public Builder setTextSize(float size) {
            mStyle.textSize = size;
            return this;
        }

        public Builder setText(String text) {
            mStyle.text = text;
            return this;
        }

        public Builder setMaxLines(int lines) {
            mStyle.maxLines = lines;
            return this;
        }

        /**
         * Takes Gravity flags; -1 keeps the current gravity.
         */
        public Builder setTextGravity(int gravity) {
            mStyle.gravity = gravity;
            return this;
        }

        public Builder setTypeface(Typeface typeface) {
            mStyle.mTypeface = typeface;
            return this;
        }

        public FineADTextStyle build() {
            return mStyle;
        }
    }
}
