/*
 * Text view that breaks its text at any character instead of at word boundaries, then measures and
 * draws its own list of lines. wrapText splits the text into the shared lines list and returns the
 * height those lines need. onMeasure, onSizeChanged, onTextChanged and setTypeface all call it, so
 * the list follows the current text, width and font. onDraw paints the stored lines rather than
 * the TextView's own layout, so wrapText must have run before anything can appear.
 */
package com.lantatix.fineadscreensdk.screen.loader.bravolor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.DynamicLayout;
import android.text.Editable;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

public class CharWrapTextView extends AppCompatTextView {
    public final static String TAG = CharWrapTextView.class.getSimpleName();
    public Editable editable;
    public Editable.Factory editableFactory;
    public DynamicLayout dynamicLayout;
    /**
     * Filled by wrapText and read by onDraw; each entry is one visual line, and a lone "\n" entry
     * stands for a blank line.
     */
    public List<CharSequence> lines = new ArrayList<>();
    public Rect textBounds;
    /**
     * Assigned in wrapText and used by onDraw to draw unstyled text.
     */
    public TextPaint textPaint;
    public Paint linePaint;
    public Context context;

    public CharWrapTextView(Context context) {
        super(context);
        this.context = context;
        initLayout();
    }

    public CharWrapTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initLayout();

    }

    public CharWrapTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initLayout();
    }

    /**
     * Adds one line's height to a running total. A line that starts with a newline counts as half
     * of getLineHeight, and any other line counts as the full height. With a line height of 50,
     * "abc" adds 50 and "\n" adds 25.
     */
    public final float addLineHeight(CharSequence text, float height) {

        int flag = text.toString().indexOf("\n");
        float lineHeight = flag == 0 ? getLineHeight() / 2.0F : getLineHeight();

        return height + lineHeight;
    }

    /**
     * Creates the bounds rect, the rect paint and an empty editable with a DynamicLayout over it;
     * onDraw rebuilds the editable and the layout for each line of styled text.
     */
    public final void initLayout() {
        textBounds = new Rect();
        linePaint = new Paint();

        editableFactory = Editable.Factory.getInstance();
        editable = editableFactory.newEditable("");
        dynamicLayout = new DynamicLayout(editable, editable, getPaint(), getWidth(),
                Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), getLineSpacingExtra(),
                false);
    }

    /**
     * Splits text into lines that fit the width minus horizontal padding and returns their total
     * height. It returns the given height unchanged when the width is not positive, or when an
     * exception stops the work before the height is computed.
     */
    public final int wrapText(CharSequence text, int width, int height) {
        try {
            textPaint = getPaint();
            textPaint.setColor(getCurrentTextColor());
            textPaint.setTextSize(getTextSize());

            // The running height starts at one text size, and the final subtraction removes it
            // again.
            int allHeight = (int) getTextSize();
            if (width > 0) {

                // Number of characters checked after each break for a space to drop.
                int inputCnt = 1;
                int availableWidth = width - getPaddingLeft() - getPaddingRight();
                int length;
                lines.clear();

                // breakText counts how many leading characters fit in availableWidth; an empty
                // remainder gives 0 and ends the loop.
                while ((length = textPaint.breakText(text.toString(), true, availableWidth, null))
                        > 0) {
                    // A newline inside the fitted part ends the line early. A leading newline
                    // becomes a one-character line; otherwise the line keeps everything up to and
                    // including the newline. With "ab\ncd" fitting whole, the first line is "ab\n"
                    // and the next pass starts at "cd".
                    if (text.subSequence(0, length).toString().contains("\n")) {
                        if (text.subSequence(0, length).toString().indexOf("\n") == 0) {
                            length = 1;
                        } else {
                            length = text.subSequence(0, length).toString().indexOf("\n") + 1;
                        }
                    }

                    CharSequence line = text.subSequence(0, length);

                    lines.add(line);
                    allHeight = (int) addLineHeight(line, allHeight);

                    // For "ab cd" where two characters fit, the line is "ab", the character at
                    // index 2 is a space and 5 > 3, so the rest becomes "cd". When at most one
                    // character follows the break, the text only moves on by length.
                    if (text.length() > (length + inputCnt)) {
                        if (text.subSequence(length, (length + inputCnt)).equals(" ")) {
                            // skip the single space that follows the break
                            text = text.subSequence((length + inputCnt), text.length());
                        } else {
                            text = text.subSequence(length, text.length());
                        }
                    } else {
                        text = text.subSequence(length, text.length());
                    }
                }
                // Removes one text size plus the line spacing extra from the total. With text size
                // 40, line height 50, no extra spacing and three full lines, the result is 40 +
                // 150 - 40 = 150.
                height = (int) (allHeight - (getTextSize() + getLineSpacingExtra()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        // super.onDraw is never called, so the only text on screen is what this method draws from
        // lines.
        try {
            if (getLayout() != null) {

                int lineCount = getLayout().getLineCount();

                // Fills one transparent rect per line of the TextView's own layout; every bottom
                // except the last line's leaves out the spacing extra.
                linePaint.setColor(getResources().getColor(android.R.color.transparent));

                for (int i = 0; i < lineCount; i++) {
                    textBounds.top = getLayout().getLineTop(i);

                    textBounds.left = (int) getLayout().getLineLeft(i);
                    textBounds.right = (int) getLayout().getLineRight(i);

                    textBounds.bottom = (int) (getLayout().getLineBottom(i) - ((i + 1 == lineCount) ? 0 : getLayout().getSpacingAdd()));

                    canvas.drawRect(textBounds, linePaint);

                }
            }

            // Baseline of the first line; each later baseline moves down by addLineHeight.
            float offsetY = getTextSize();

            for (CharSequence line : lines) {
                // Styled text is drawn line by line through a fresh DynamicLayout, shifted to the
                // left padding and up one text size from the baseline, so spans are kept. Plain
                // text is drawn straight at the baseline with textPaint.
                if (getText() instanceof Spanned) {
                    editable = editableFactory.newEditable(line);
                    canvas.save();

                    dynamicLayout = new DynamicLayout(editable, editable, getPaint(), getWidth(),
                            Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), getLineSpacingExtra(),
                            false);

                    canvas.translate(getPaddingLeft(), offsetY - getTextSize());

                    dynamicLayout.draw(canvas);

                    canvas.restore();
                } else {
                    canvas.drawText(line.toString(), getPaddingLeft(), offsetY, textPaint);
                }

                offsetY = addLineHeight(line, offsetY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

        // Wraps against the full width from the spec and takes the result as the natural height.
        int height = wrapText(getText(), widthSize, heightSize);

        int desiredHeight = height;

        // EXACTLY takes the parent's height, AT_MOST caps the wrapped height at it, and
        // UNSPECIFIED keeps the wrapped height. A wrapped height of 150 under AT_MOST 120 gives
        // 120. The width is always the spec size.
        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                desiredHeight = heightSize;
                break;
            case View.MeasureSpec.AT_MOST:
                desiredHeight = Math.min(height, heightSize);
                break;
            case View.MeasureSpec.UNSPECIFIED:
                desiredHeight = height;
                break;
        }

        setMeasuredDimension(widthSize, desiredHeight);
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // Rewraps with the new size so the lines match the final width before the next draw.
        if ((width != oldWidth) || (height != oldHeight)) {
            wrapText(getText(), width, height);
        }
    }

    @Override
    public void onTextChanged(final CharSequence text, final int start, final int lengthBefore, final int lengthAfter) {
        // Rewraps at the current size and asks for a layout pass, so onMeasure can resize the view
        // to the new line count.
        wrapText(text, getWidth(), getHeight());
        requestLayout();
    }

    @Override
    public void setTypeface(@Nullable Typeface tf, int style) {
        super.setTypeface(tf, style);
        // Glyph widths change with the typeface, so the lines are rebuilt with the new paint.
        wrapText(getText(), getWidth(), getHeight());

    }
}
