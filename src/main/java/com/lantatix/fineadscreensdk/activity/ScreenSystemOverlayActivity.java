/*
 * Sets up, in onCreate, the fields that lock-screen subclasses share, so a subclass must call
 * super.onCreate before using them. initOverlay and doUnlock turn showing over the keyguard on and
 * off, using the activity methods from API 27 and the older window flags below it.
 */
package com.lantatix.fineadscreensdk.activity;

import androidx.appcompat.app.AppCompatActivity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.lantatix.common.util.ResourceLoader;
import com.lantatix.fineadscreensdk.activity.view.KeyEventFrameLayout;

import app.firstscreen.PermissionChecker;
import uk.co.senab.photoview.PhotoView;

/**
 * The lock screen's base: its shared views and helpers, and the window it lives in. The lock UI is
 * the activity's own content (window mode 0), shown over the keyguard and turning the screen on.
 */
public class ScreenSystemOverlayActivity extends AppCompatActivity {
    public static final int WINDOW_MODE_ACTIVITY = 0;

    public Context mContext;
    /**
     * Defaults to WINDOW_MODE_ACTIVITY, the only mode defined here.
     */
    public int mWindowMode = WINDOW_MODE_ACTIVITY;
    public KeyEventFrameLayout rootLayout;
    public PhotoView backgroundView;
    public ResourceLoader baseResourceLoader;
    public PermissionChecker permissionChecker;
    /** When set, the home key leaves the lock screen up. */
    public boolean keepScreenOnHomeKey = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        baseResourceLoader = ResourceLoader.createInstance(this);
        // Created here so subclasses share one checker bound to this activity.
        permissionChecker = new PermissionChecker(this);
    }

    /** Shows this window over the keyguard and turns the screen on. */
    public void initOverlay() {
        if (Build.VERSION.SDK_INT >= 27) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
    }

    /** Stops showing over the keyguard, so the system lock takes over from here. */
    public void doUnlock() {
        if (Build.VERSION.SDK_INT >= 27) {
            // Only show-when-locked is undone; screen turn-on stays as initOverlay set it.
            setShowWhenLocked(false);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
    }

    /** A loader's full-screen video turns the screen; ActivityInfo's orientation values. */
    public void updateScreenOrientation(int screenOrientation) {
        // The value is passed to setRequestedOrientation unchanged.
        setRequestedOrientation(screenOrientation);
    }
}
