/*
 * Draws a round avatar. setNickname picks a colour from a fixed palette by the nickname's hash,
 * and shows the first letter in white on an oval of that colour.
 */
package com.lantatix.fineadscreensdk.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * A player's picture: the nickname's initial on a circle whose colour is fixed by the nickname.
 */
public class ProfilePictureView extends AppCompatTextView {

    private static final int[] COLORS = {0xFF1E88E5, 0xFF43A047, 0xFFE53935, 0xFF8E24AA, 0xFFFB8C00, 0xFF00897B};

    private int profileColor = COLORS[0];

    public ProfilePictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
    }

    public void setNickname(String nickname) {
        String name = nickname == null ? "" : nickname.trim();
        // The remainder can be negative, so abs keeps the index within 0..5. The same trimmed
        // nickname always gets the same colour, and null and blank names share one colour.
        profileColor = COLORS[Math.abs(name.hashCode() % COLORS.length)];
        // A dash stands in for a missing name. Otherwise the first character is shown, upper-cased
        // for the device locale.
        setText(TextUtils.isEmpty(name) ? "-" : name.substring(0, 1).toUpperCase(Locale.getDefault()));
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(profileColor);
        setBackground(circle);
    }

    public int getProfileColor() {
        return profileColor;
    }
}
