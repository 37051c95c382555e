/*
 * Broadcast receiver whose onReceive does nothing, so any intent delivered to it has no effect.
 */
package com.lantatix.fineadscreensdk.screen.loader.bravolor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
