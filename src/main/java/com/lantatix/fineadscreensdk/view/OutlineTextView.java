/*
 * Draws its text twice when stroking is on: first as an outline in strokeColor at strokeWidth,
 * then as the normal fill in the original colors on top. The result is outlined text.
 */
package com.lantatix.fineadscreensdk.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class OutlineTextView extends AppCompatTextView {

    public float strokeWidth;
    public boolean hasStroke = false;
    /**
     * Defaults to 0, which is fully transparent, until setStrokeColor is called.
     */
    public int strokeColor;

    public OutlineTextView(Context context) {
        super(context);
        strokeWidth = 0.0f;
    }

    public OutlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = 0.0f;
    }

    public OutlineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeWidth = 0.0f;
    }


    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public boolean isHasStroke() {
        return hasStroke;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (hasStroke) {
            // The original color list is saved because setTextColor replaces it for the outline
            // pass. The paint style is set back to FILL before the colors are restored.
            ColorStateList states = getTextColors();
            getPaint().setStyle(Paint.Style.STROKE);
            getPaint().setStrokeWidth(strokeWidth);
            setTextColor(strokeColor);
            super.onDraw(canvas);

            getPaint().setStyle(Paint.Style.FILL);
            setTextColor(states);
        }
        // The fill pass runs in both modes, so without a stroke this is plain TextView drawing.
        super.onDraw(canvas);
    }

    /**
     * Each setter requests a redraw so the change shows at once.
     */
    public void setHasStroke(boolean hasStroke) {
        this.hasStroke = hasStroke;
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }
}
