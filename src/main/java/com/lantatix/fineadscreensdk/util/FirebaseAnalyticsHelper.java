/*
 * A single lazily created helper that writes events to LogUtil.e under the tag
 * "FirebaseAnalytics". The context passed to getInstance is neither kept nor used.
 */
package com.lantatix.fineadscreensdk.util;

import android.content.Context;

import com.lantatix.util.LogUtil;

/**
 * The app's event log. Firebase Analytics needs a Firebase app that this build does not have, so
 * events go to the log only.
 */
public class FirebaseAnalyticsHelper {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalyticsHelper instance;

    public static synchronized FirebaseAnalyticsHelper getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalyticsHelper();
        return instance;
    }

    public void writeLog(String event) {
        writeLog(event, null);
    }

    public void writeLog(String event, String value) {
        // Example: ("open", "menu") logs "open : menu", while a null value logs just "open".
        LogUtil.e(TAG, value == null ? event : event + " : " + value);
    }
}
