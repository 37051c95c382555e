/*
 * Stand-in for the PIN-pad library the code names under these packages (no registry serves it):
 * only the members the project calls, written from its callers.
 */
package com.lantatix.fineadscreensdk.view.passlockview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.GridLayout;

import pinlock.PassLockListener;

/** A 3x4 number pad (1-9, delete, 0) that collects a PIN of a set length. */
public class PassLockView extends GridLayout {
    private final StringBuilder pin = new StringBuilder();
    private int pinLength = 4;
    private IndicatorDots dots;
    private PassLockListener listener;

    public PassLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "⌫", "0", ""};
        for (final String key : keys) {
            Button button = new Button(context);
            button.setText(key);
            button.setEnabled(!key.isEmpty());
            button.setOnClickListener(v -> press(key));
            addView(button);
        }
    }

    private void press(String key) {
        if ("⌫".equals(key)) {
            if (pin.length() > 0) pin.deleteCharAt(pin.length() - 1);
        } else if (pin.length() < pinLength) {
            pin.append(key);
        }
        if (dots != null) dots.update(pin.length());
        if (listener == null) return;
        if (pin.length() == 0) listener.onEmpty();
        else listener.onPinChange(pin.length(), pin.toString());
        if (pin.length() == pinLength) listener.onComplete(pin.toString());
    }

    public void attachIndicatorDots(IndicatorDots dots) {
        this.dots = dots;
        dots.setLength(pinLength);
    }

    public void setPinLockListener(PassLockListener listener) {
        this.listener = listener;
    }

    public void setPinLength(int length) {
        pinLength = length;
        if (dots != null) dots.setLength(length);
    }

    public void resetPinLockView() {
        pin.setLength(0);
        if (dots != null) dots.update(0);
    }
}
