/*
 * Broadcast receiver that, when the system locale changes, asks FineAD.updateConfig to refresh
 * configuration and logs whether it succeeded. Broadcasts with an empty action return early, and
 * other actions are only logged.
 */
package com.lantatix.finead;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lantatix.core.util.Logger;
import com.lantatix.finead.config.ConfigDataReceiveListener;

public class FineADReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.e("onReceive : " + action);
        if(TextUtils.isEmpty(action)) return;
        else if(Intent.ACTION_LOCALE_CHANGED.equalsIgnoreCase(action)){
            FineAD.updateConfig(context, new ConfigDataReceiveListener() {
                @Override
                public void onReceive(boolean isSuccess) {
                    Logger.e("initialize : " + isSuccess);
                }
            });
        }

    }
}
