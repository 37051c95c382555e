/*
 * Reacts to the notice alarm broadcast by running the config manager's screen-on routine, matching
 * the action ignoring case. Other actions are only logged, and any exception, including one from a
 * null intent, is caught and logged.
 */
package com.lantatix.fineadscreensdk.notice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.util.LogUtil;

public class FineNoticeAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            LogUtil.e("FineNoticeAlarmReceiver", "onReceive action : " + action);
            if ("com.lantatix.notice.ACTION_NOTICE_ALARM".equalsIgnoreCase(action)) {
                ConfigManager.getInstance(context).onScreenOn();
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }
}
