/*
 * Styles an ad tag view. It builds a rectangle background whose corners are rounded by the chosen
 * mode, optionally fills it and styles its text, and can change the visibility of the tag's
 * parent. The Builder sets round mode and radius together. A background color of 0 and a
 * visibility of VISIBLE both mean "leave as is".
 */
package com.lantatix.finead.view.style;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantatix.core.util.Logger;

public class FineADTAGStyle implements FineADStyle {
    /**
     * Round modes select which corners get cornerRadius in applyStyle; ROUND_NONE and any unlisted
     * value leave every corner square.
     */
    public static final int ROUND_NONE = 0;

    // 완전 둥근모양
    public static final int ROUND_ALL = 1;

    public static final int ROUND_TOP = 2;
    public static final int ROUND_BOTTOM = 3;
    public static final int ROUND_LEFT = 4;
    public static final int ROUND_RIGHT = 5;

    public static final int ROUND_TOP_LEFT = 6;
    public static final int ROUND_TOP_RIGHT = 7;
    public static final int ROUND_BOTTOM_LEFT = 8;
    public static final int ROUND_BOTTOM_RIGHT = 9;
    public static final int ROUND_TOP_LEFT_AND_BOTTOM_RIGHT = 10;

    public FineADTextStyle textStyle;
    public int roundMode;
    public float cornerRadius;
    public int backgroundColor;
    public int visibility;
    public FineADTAGStyle() {
        roundMode = ROUND_NONE;
        cornerRadius = 0;
        backgroundColor = 0;
        visibility = View.VISIBLE;
    }

    public void applyStyle(View view) {
        applyStyle(null, view);
    }

    public void applyStyle(View container, View body) {
        if (body == null) {
            return;
        }

        // A new drawable is built on each call and always replaces the view's background, so any
        // background from the layout is discarded.
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);

        // setCornerRadii takes eight values: an x and a y radius for top-left, top-right,
        // bottom-right and bottom-left, in that order. For example, ROUND_LEFT with radius 8 gives
        // {8,8,0,0,0,0,8,8}, which rounds the top-left and bottom-left corners.
        switch (roundMode) {
            case ROUND_ALL:
                shape.setCornerRadii(new float[] { cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius });
                break;
            case ROUND_TOP:
                shape.setCornerRadii(new float[] { cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0 });
                break;
            case ROUND_BOTTOM:
                shape.setCornerRadii(new float[] { 0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius });
                break;
            case ROUND_LEFT:
                shape.setCornerRadii(new float[] { cornerRadius, cornerRadius, 0, 0, 0, 0, cornerRadius, cornerRadius });
                break;
            case ROUND_RIGHT:
                shape.setCornerRadii(new float[] { 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0 });
                break;
            case ROUND_TOP_LEFT:
                shape.setCornerRadii(new float[] { cornerRadius, cornerRadius, 0, 0, 0, 0, 0, 0 });
                break;
            case ROUND_TOP_RIGHT:
                shape.setCornerRadii(new float[] { 0, 0, cornerRadius, cornerRadius, 0, 0, 0, 0 });
                break;
            case ROUND_BOTTOM_LEFT:
                shape.setCornerRadii(new float[] { 0, 0, 0, 0, 0, 0, cornerRadius, cornerRadius });
                break;
            case ROUND_BOTTOM_RIGHT:
                shape.setCornerRadii(new float[] { 0, 0, 0, 0, cornerRadius, cornerRadius, 0, 0 });
                break;
            case ROUND_TOP_LEFT_AND_BOTTOM_RIGHT:
                shape.setCornerRadii(new float[] { cornerRadius, cornerRadius, 0, 0, cornerRadius, cornerRadius, 0, 0 });
                break;

        }

        // With 0, setColor is never called on the shape.
        if (backgroundColor != 0) {
            shape.setColor(backgroundColor);
        }

        // Text settings apply only when the tag view is a TextView.
        if (textStyle != null && body instanceof TextView) {
            textStyle.applyStyle((TextView) body);
        }

        body.setBackground(shape);

        // Visibility goes to the parent, not the tag itself, so the whole container holding the
        // tag is affected. VISIBLE is never applied, so this cannot show a hidden parent again. A
        // parent that is not a ViewGroup, or no parent at all, throws and is logged.
        if (visibility != View.VISIBLE) {
            try {
                ((ViewGroup)body.getParent()).setVisibility(visibility);
            }
            catch (Exception e) {
                Logger.printStackTrace(e);
            }
        }
    }

    public static class Builder {
        public final FineADTAGStyle mStyle;
        public Builder() {
            mStyle = new FineADTAGStyle();
        }

        public Builder setText(FineADTextStyle textStyle) {
            mStyle.textStyle = textStyle;
            return this;
        }

        /**
         * The radius is in pixels and is ignored under ROUND_NONE.
         */
        public Builder setRadius(int roundMode, float cornerRadius) {
            mStyle.roundMode = roundMode;
            mStyle.cornerRadius = cornerRadius;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            mStyle.backgroundColor = color;
            return this;
        }

        /**
         * View.VISIBLE / GONE / INVISIBLE
         */
        public Builder setVisibility(int visibility) {
            mStyle.visibility = visibility;
            return this;
        }

        public FineADTAGStyle build() {
            return mStyle;
        }
    }
}
