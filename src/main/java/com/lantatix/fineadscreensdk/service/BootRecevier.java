/*
 * Starts the screen service when the device finishes booting or when the restart action string
 * arrives. After boot only, it also shows an overlay-permission notification when the stored
 * preference says one is still needed.
 */
package com.lantatix.fineadscreensdk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lantatix.util.LogUtil;
import com.ralvarel.english.util.ScreenPreference;
import com.ralvarel.english.util.TNotificationManager;

public class BootRecevier extends BroadcastReceiver {
    public static final String ACTION_SERVICE_RESTART = "ACTION.SERVICE.RESTART.EnglishScreenService";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        LogUtil.e("_ESCREEN", "BootRecevier : " + action);

        // Both actions go through startService, which still applies its own app-key,
        // screen-preference and already-running checks.
        if (Intent.ACTION_BOOT_COMPLETED.equals(action) || ACTION_SERVICE_RESTART.equals(action)) {
            EnglishScreenService.startService(context);
            if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
                // noti 실행
                ScreenPreference pref = ScreenPreference.getInstance(context);
                if (pref.needToSystemOverlay()) {
                    TNotificationManager.doNotifySystemOverlayNoti(context, 2);
                }
            }
        }
    }
}
