/*
 * All the work happens in the constructor, so the callback is invoked before the constructor
 * returns.
 */
package com.lantatix.fineadscreensdk.util;

import android.content.Context;

import com.lantatix.fineadscreensdk.config.Constants;
import com.lantatix.fineadscreensdk.screenlock.ScreenLockPassView;

import app.lock.ScreenLockCallback;

/**
 * Puts up the lock for the user's method: the PIN pad checking the saved password, handed to
 * the screen through onInflateView. This build has no pattern view; a method without a view
 * (button, none) unlocks at once.
 */
public class ScreenLockManager {

    public ScreenLockManager(Context context, int lockMethod, String password, ScreenLockCallback callback) {
        // Only LOCK_METHOD_PASSWORD builds a view. The listener and the saved password are set
        // before the view goes to onInflateView. Every other value reaches onScreenUnlock.
        if (lockMethod == Constants.LOCK_METHOD_PASSWORD) {
            ScreenLockPassView passView = new ScreenLockPassView(context);
            passView.setScreenLockListener(callback);
            passView.setCurrentPassWord(password);
            callback.onInflateView(passView);
        } else {
            callback.onScreenUnlock();
        }
    }
}
