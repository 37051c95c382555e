/*
 * Records in the settings database whether a headset is connected, based on ACTION_HEADSET_PLUG
 * broadcasts.
 */
package com.lantatix.fineadscreensdk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lantatix.util.LogUtil;

import database.SettingsDatabase;

public class HeadsetPlugReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.equals(Intent.ACTION_HEADSET_PLUG) == false) return;

        int userSpeaker = 1;		//1이면 외장형 스피커 연결, 0이면 제거
        int listener = 0;			//1이면 마이크가 있는 헤드셋 연결
        int microphone = 0;
        // Both extras default to 0 when absent, replacing the initial values.
        userSpeaker = intent.getIntExtra("state", 0);
        microphone = intent.getIntExtra("microphone", 0);

        if (userSpeaker == 1 && microphone == 1) {
            listener = 1;
        }

        try {
            SettingsDatabase settingsDatabase = SettingsDatabase.getDatabase(context);
            // Stored as true whenever state is 1, with or without a microphone, because listener
            // is 1 only when state is also 1. Failures are logged.
            settingsDatabase.setConnectedMicrophone(userSpeaker == 1 || listener == 1);
        } catch (Exception ex) {
            LogUtil.printStackTrace(ex);
        }
    }
}
