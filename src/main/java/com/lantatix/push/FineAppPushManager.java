/*
 * Process-wide singleton that wraps Firebase calls and an in-app broadcast channel. Instance-id
 * lookups and topic subscriptions run asynchronously and report back through listener interfaces.
 * Pushes handed to sendMessage go out as local broadcasts under one fixed action, which the single
 * registered receiver listens for. The context from the first getInstance call is kept for every
 * later use.
 */
package com.lantatix.push;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lantatix.core.util.Logger;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;

public class FineAppPushManager {

    public static final int TYPE_TOPIC_SUBSCRIBE = 0;
    public static final int TYPE_TOPIC_UNSUBSCRIBE = 1;

    public Context context;
    /**
     * Shared by sendMessage and the receiver's IntentFilter; both must use the same action for
     * messages to arrive.
     */
    public final String broadcastAction = "com.lantatix.push.firebase.message.broadcast";
    public static FineAppPushManager instance;
    public FineAppPushBroadcast receiver;

    public FineAppPushManager(Context context) {
        this.context = context;
    }

    /**
     * Later calls return the existing instance and ignore the context argument.
     */
    public static FineAppPushManager getInstance(Context context) {
        if (instance == null) {
            instance = new FineAppPushManager(context);
        }
        return instance;
    }

    /**
     * The listener is called only when the task succeeds with a non-null result; a failed task
     * produces no callback at all.
     */
    public void getInstanceId(final OnTokenCompleteListener tokenListener) {
        try {
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public void onComplete(@NonNull Task<InstanceIdResult> task) {
                            if (task.isSuccessful()) {
                                InstanceIdResult result = task.getResult();
                                if (result != null) {
                                    String instanceId = result.getId();
                                    String instanceToken = result.getToken();
                                    if (tokenListener != null) {
                                        tokenListener.onComplete(instanceId, instanceToken);
                                    }
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * A null receiver is ignored. Any receiver already held is unregistered before the new one is
     * stored, so at most one receiver listens at a time.
     */
    public void registerReceiver(FineAppPushReceiver receiver) {
        if (receiver != null) {
            if (this.receiver != null) unregisterReceiver();
            this.receiver = receiver;
            LocalBroadcastManager.getInstance(context).registerReceiver(this.receiver,
                    new IntentFilter(broadcastAction));
        }
    }

    /**
     * Does nothing when no receiver has been registered.
     */
    public void unregisterReceiver() {
        if (receiver != null) LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    /**
     * A null or empty message still sends a broadcast, just without the "data" extra.
     */
    public void sendMessage(String message) {
        Intent intent = new Intent(broadcastAction);
        if (!TextUtils.isEmpty(message)) intent.putExtra("data", message);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Subscribes without a completion callback.
     */
    public void subscribeTopic(@NonNull String topic) {
        subscribeToTopic(topic, null);
    }

    /**
     * Calls FirebaseApp.initializeApp with the stored context before using FirebaseMessaging. The
     * listener receives TYPE_TOPIC_SUBSCRIBE and whether the task succeeded; a null listener is
     * allowed.
     */
    public void subscribeToTopic(@NonNull String topic, final OnTopicCompleteListener topicListener) {
        try {
            FirebaseApp.initializeApp(context);
            FirebaseMessaging.getInstance().subscribeToTopic(topic)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (topicListener != null) {
                                topicListener.onComplete(TYPE_TOPIC_SUBSCRIBE, task.isSuccessful());
                            }
                        }
                    });
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * Mirrors subscribeToTopic but reports TYPE_TOPIC_UNSUBSCRIBE to the listener.
     */
    public void unsubscribeFromTopic(@NonNull String topic, final OnTopicCompleteListener topicListener) {
        try {
            FirebaseApp.initializeApp(context);
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (topicListener != null) {
                                topicListener.onComplete(TYPE_TOPIC_UNSUBSCRIBE, task.isSuccessful());
                            }
                        }
                    });
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }
}
