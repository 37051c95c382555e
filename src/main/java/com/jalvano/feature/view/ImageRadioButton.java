/*
 * Shows an image in front of a radio button's label by putting a custom ImageSpan on a leading
 * space that setText always prepends. The drawable comes from the radioTextImage styled attribute;
 * applyAttributes sizes it, wires its callback and builds the span. The state overrides keep the
 * drawable in step with the button's pressed and checked states. The span reports the text's own
 * font metrics, so the image does not change the line height, and it shifts the image vertically
 * toward the centre of the line when drawing.
 */
package com.jalvano.feature.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;

import com.jalvano.feature.R;

import java.lang.ref.WeakReference;

public class ImageRadioButton extends AppCompatRadioButton {

    /**
     * An ImageSpan that keeps its drawable through a WeakReference, then re-centres it vertically
     * against the text height.
     */
    public class DrawableSpan
            extends ImageSpan {

        public java.lang.ref.WeakReference<Drawable> drawableRef;

        public DrawableSpan(Drawable d) {
            super(d);
        }

        /**
         * Returns the cached drawable if the weak reference still holds it; otherwise it fetches
         * getDrawable() again and caches that.
         */
        public final Drawable getCachedDrawable() {
            WeakReference<Drawable> wr = drawableRef;
            Drawable d = null;

            if (wr != null)
                d = wr.get();

            if (d == null) {
                d = getDrawable();
                drawableRef = new WeakReference<>(d);
            }

            return d;
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text,
                          int start, int end, float x,
                          int top, int y, int bottom, @NonNull Paint paint) {
            Drawable b = getCachedDrawable();
            canvas.save();

            // Starting from the offset that puts the drawable's bottom on the line bottom, this
            // adds half the gap between the image height and the text height (descent minus
            // ascent). For example, bottom 60 and bounds bottom 40 give 20; an image of 40 against
            // text of 30 gives a gap of 10, so transY is 25.
            int transY = bottom - b.getBounds().bottom;
            int bDiff = (b.getIntrinsicHeight()) - (paint.getFontMetricsInt().descent - paint.getFontMetricsInt().ascent);
            transY = (transY + bDiff/2);
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }

        /**
         * Copies the paint's own metrics into fm, so the line keeps its text height; the width is
         * bounds.right, which equals the intrinsic width because the bounds start at 0.
         */
        @Override
        public int getSize(Paint paint, CharSequence text,
                            int start, int end,
                            Paint.FontMetricsInt fm) {
            Drawable d = getCachedDrawable();
            Rect rect = d.getBounds();

            if (fm != null) {
                fm.ascent = paint.getFontMetricsInt().ascent;
                fm.descent = paint.getFontMetricsInt().descent;

                fm.top = paint.getFontMetricsInt().top;
                fm.bottom = paint.getFontMetricsInt().bottom;
            }
            return rect.right;
        }
    }

    public DrawableSpan drawableSpan;
    public Drawable drawable;

    public ImageRadioButton(Context context) {
        super(context);

        // With attrs null the styled attributes are skipped, so the -1 style value is never used
        // here.
        applyAttributes(context, null, -1);
    }

    public ImageRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyAttributes(context, attrs, -1);
    }

    public ImageRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        applyAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Without attrs, drawable stays null and the text keeps its plain leading space. The order
     * matters: bounds must be set before the span is built, because getSize and draw read them.
     */
    public final void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ImageRadioButton, defStyleAttr, 0);

            drawable = ta.getDrawable(R.styleable.ImageRadioButton_radioTextImage);

            ta.recycle();
        }

        if (drawable != null) {
            // The callback routes the drawable's invalidations to this view, and verifyDrawable
            // must accept it for them to take effect.
            drawable.setCallback(this);

            if (drawable.isStateful())
                drawable.setState(getDrawableState());

            drawable.setVisible(getVisibility() == VISIBLE, false);
            // Keeps the button at least as tall as the image.
            setMinHeight(drawable.getIntrinsicHeight());
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

            drawableSpan = new DrawableSpan(drawable);

            // The super constructor already ran this class's setText, which prepended a space;
            // dropping the first character means the call here adds exactly one space, now
            // carrying the span.
            setText(getText().subSequence(1, getText().length()));
        }
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();

        if (drawable != null) {
            drawable.setState(getDrawableState());
        }
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();

        if (drawable != null)
            drawable.jumpToCurrentState();
    }

    /**
     * Every text set, including the ones the framework makes, gets a leading space; for example,
     * "On" becomes " On" with the span on index 0 to 1, so getText() includes that space.
     */
    @Override
    public void setText(CharSequence sequence, TextView.BufferType type) {
        // a leading space carries the image span
        Spannable spannable = new SpannableString(" " + sequence);
        spannable.setSpan(drawableSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        super.setText(spannable, type);
    }

    /**
     * Accepts the image drawable in addition to the ones the superclass already knows, so
     * invalidations from it lead to a redraw.
     */
    @Override
    public boolean verifyDrawable(@NonNull Drawable who) {
        if (drawable != null) {
            return super.verifyDrawable(who) || (who == drawable);
        }
        return super.verifyDrawable(who);
    }
}
