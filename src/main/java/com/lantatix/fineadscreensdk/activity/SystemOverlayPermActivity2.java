/*
 * Sends the user to the system overlay-permission screen for this package. When the user comes
 * back, or the screen cannot open, the activity finishes with RESULT_OK or RESULT_CANCELED based
 * on the permission at that moment. If the permission is already there, it finishes at once
 * without showing anything.
 */
package com.lantatix.fineadscreensdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Takes the user to the system screen that lets the app draw over other apps, and answers
 * RESULT_OK when the permission is there on return (RESULT_CANCELED otherwise). The mode says who
 * asked (3: the permission check).
 */
public class SystemOverlayPermActivity2 extends Activity {
    public static final String EXTRA_MODE = "mode";
    private static final int REQ_SETTINGS = 1;

    public static void startActivity(Context context, boolean newTask) {
        Intent intent = new Intent(context, SystemOverlayPermActivity2.class);
        // This plain start returns no result, so only callers of startActivityForResult learn the
        // outcome.
        if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, int mode, int request) {
        activity.startActivityForResult(new Intent(activity, SystemOverlayPermActivity2.class).putExtra(EXTRA_MODE, mode), request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isGranted()) {
            finishWith();
            return;
        }
        try {
            // The package URI opens the settings page for this app directly.
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName())), REQ_SETTINGS);
        } catch (Exception e) {
            // If the settings screen cannot be started, the activity answers from the current
            // state instead of staying open.
            finishWith();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings screen's own result code is ignored, and the permission is checked again.
        if (requestCode == REQ_SETTINGS) finishWith();
    }

    private boolean isGranted() {
        // Before API 23, drawing overlays needs no runtime grant, so it counts as granted.
        return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(this);
    }

    private void finishWith() {
        setResult(isGranted() ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
