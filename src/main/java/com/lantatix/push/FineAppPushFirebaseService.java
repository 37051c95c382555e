/*
 * Base Firebase messaging service that relays each incoming push to the app through
 * FineAppPushManager's local broadcast. A subclass supplies the receiver. It is registered when
 * the service is created and unregistered when the service is destroyed, so messages reach it only
 * while the service lives.
 */
package com.lantatix.push;

import androidx.annotation.NonNull;

import com.lantatix.core.util.Logger;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public abstract class  FineAppPushFirebaseService extends FirebaseMessagingService {

    /**
     * The "param" value of the message being handled; null for a message without data.
     */
    public String mRemoteDataJson;

    public abstract boolean isAvailableService();

    public abstract FineAppPushReceiver getReceiver();

    @Override
    public void onCreate() {
        super.onCreate();
        FineAppPushManager.getInstance(getApplicationContext()).registerReceiver(getReceiver());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FineAppPushManager.getInstance(getApplicationContext()).unregisterReceiver();
    }

    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);
    }

    /**
     * The finally block broadcasts even when the message has no data or reading it fails; then
     * mRemoteDataJson is null and the broadcast carries no data extra.
     */
    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        try {
            Logger.e("KBDFirebaseService", "FineAppPushFirebaseService onMessageReceived");
            mRemoteDataJson = null;
            int messageSize = remoteMessage.getData().size();
            if(messageSize > 0){
                mRemoteDataJson = remoteMessage.getData().get("param");
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        } finally {
            FineAppPushManager.getInstance(getApplicationContext()).sendMessage(mRemoteDataJson);
        }
    }
}
