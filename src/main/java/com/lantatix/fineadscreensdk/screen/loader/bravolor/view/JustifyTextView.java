/*
 * Text view that draws its own text, stretching each soft-wrapped line to the full measured width
 * by spreading the spare space evenly between characters. onDraw walks the lines of the TextView's
 * layout and moves the baseline down one line height per line. Lines ending in a newline, and the
 * last line, are drawn unstretched from x 0. super.onDraw is not called, so only this drawing
 * appears.
 */
package com.lantatix.fineadscreensdk.screen.loader.bravolor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that allows text justification.
 */
public class JustifyTextView extends AppCompatTextView {

    public int baselineY;
    public int viewWidth;

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void drawJustifiedLine(Canvas canvas, int lineIndex, String line, float textWidth) {
        float xIndent, wordSpacing;
        if (hasIndent(lineIndex, line)) {
            // adding an indent of 2 characters and deleting the
            // leading characters from the original string
            canvas.drawText("  ", 0, baselineY, getPaint());
            xIndent = StaticLayout.getDesiredWidth("  ", getPaint());
            line = line.substring(3);
        } else {
            // without indentation xIndent = 0 for this line
            xIndent = 0;
        }

        // The spare width is shared among the (length - 1) gaps between characters.
        wordSpacing = (viewWidth - textWidth) / (line.length() - 1);
        for (int i = 0; i < line.length(); i++) {
            String character = String.valueOf(line.charAt(i));
            float characterWidth = StaticLayout.getDesiredWidth(character, getPaint());
            canvas.drawText(character, xIndent, baselineY, getPaint());
            xIndent += (characterWidth + wordSpacing);
        }
    }

    public final boolean hasIndent(int lineIndex, String line) {

        // If the line start with two space only consider the indent
        if(line.length() > 3 && line.charAt(0) == ' ' && line.charAt(1) == ' '){
            return true;
        }
        return false;
    }

    public final boolean isNotHardBreak(String line) {
        // Empty lines count as hard breaks, so they are never stretched.
        return line.length() == 0 ? false : line.charAt(line.length() - 1) != '\n';
    }

    @Override
    public void onDraw(Canvas canvas) {
        TextPaint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.drawableState = getDrawableState();

        viewWidth = getMeasuredWidth();
        // Spaces become no-break spaces of the same length, so the layout's line offsets still
        // index correctly into this string.
        String text = getText().toString().replace(" ", "\u00a0");
        baselineY = 0;

        baselineY += getTextSize();

        Layout layout = getLayout();
        for (int lineIndex = 0; lineIndex < layout.getLineCount(); lineIndex++) {
            int lineStart = layout.getLineStart(lineIndex);
            int lineEnd = layout.getLineEnd(lineIndex);
            String line = text.substring(lineStart, lineEnd);

            float width = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
            // Stretches only lines that wrapped on their own and are not the last line.
            if (isNotHardBreak(line) && !(lineIndex >= layout.getLineCount() - 1)) {
                drawJustifiedLine(canvas, lineStart, line, width);
            } else {
                canvas.drawText(line, 0, baselineY, textPaint);
            }
            baselineY += getLineHeight();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

}
