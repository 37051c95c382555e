/*
 * Closes itself when the system reports the home key, by listening for the close-system-dialogs
 * broadcast while the activity exists. The receiver is registered in onCreate and unregistered in
 * onDestroy, and each of these calls needs the other.
 */
package com.lantatix.fineadscreensdk.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import app.firstscreen.PermissionChecker;

/** A screen that closes when the home key is pressed; it carries the permission helper. */
public class HomeKeyActivity extends Activity {
    public PermissionChecker permissionHelper;

    private final BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // That broadcast is also sent for other reasons, such as the recent-apps key; only the
            // "homekey" reason finishes the screen.
            if ("homekey".equals(intent.getStringExtra("reason"))) finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionHelper = new PermissionChecker(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // From API 33 the registration takes an export flag; older versions use the two-argument
        // form.
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(homeKeyReceiver, filter, Context.RECEIVER_EXPORTED);
        else registerReceiver(homeKeyReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(homeKeyReceiver);
        super.onDestroy();
    }
}
