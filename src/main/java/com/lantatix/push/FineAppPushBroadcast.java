/*
 * Subclasses implement only onMessageReceived; onReceive reads the payload and passes it on.
 */
package com.lantatix.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the push payload that FineAppPushManager broadcasts locally (extra "data") and hands
 * it to onMessageReceived.
 */
public abstract class FineAppPushBroadcast extends BroadcastReceiver {

    public abstract void onMessageReceived(String data);

    @Override
    public void onReceive(Context context, Intent intent) {
        // getStringExtra gives null when the extra is missing, and that null is passed on.
        onMessageReceived(intent.getStringExtra("data"));
    }
}
