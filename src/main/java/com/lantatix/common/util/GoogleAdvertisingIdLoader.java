/*
 * Wraps AdvertisingIdClient in a one-shot background thread: execute() starts it, and the result
 * reaches the listener through a main-looper Handler.
 */
package com.lantatix.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Reads the device's advertising id off the main thread (Play services may block) and hands it
 * to the listener on the main thread; without Play services the listener gets null and the error.
 */
public class GoogleAdvertisingIdLoader {

    public interface OnAdvertisingIdListener {
        void onAdvertisingIdReceived(Context context, String adsId, Throwable throwable);
    }

    public final Context context;
    public final OnAdvertisingIdListener listener;

    public GoogleAdvertisingIdLoader(Context context, OnAdvertisingIdListener listener) {
        // Keeps the application context when there is one, so the thread never holds an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.listener = listener;
    }

    public void execute() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String id = null;
                Throwable error = null;
                try {
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    // When ad tracking is limited, or the info is null, the id is null with no
                    // error.
                    id = info != null && !info.isLimitAdTrackingEnabled() ? info.getId() : null;
                } catch (Throwable e) {
                    // The catch takes Throwable, not Exception, so even a missing Play services
                    // library ends in the callback instead of stopping the thread.
                    error = e;
                }
                final String result = id;
                final Throwable failure = error;
                // Every run posts exactly one callback, whether it succeeded or not.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onAdvertisingIdReceived(context, result, failure);
                    }
                });
            }
        }, "AdvertisingIdLoader").start();
    }
}
