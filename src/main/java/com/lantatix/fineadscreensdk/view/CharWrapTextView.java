package com.lantatix.fineadscreensdk.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that wraps at any character instead of at spaces.
 */
public class CharWrapTextView extends AppCompatTextView {
    public CharWrapTextView(Context context) {
        super(context);
    }

    public CharWrapTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CharWrapTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Every space becomes a no-break space, so line breaking cannot pick word boundaries. A
        // null text clears the view.
        super.setText(text == null ? null : text.toString().replace(" ", "\u00A0"), type);
    }
}
