/*
 * Stand-in for the Fennera ad SDK's entry point (not served by any registry): it keeps the
 * instance the app creates, which the popups wait for.
 */
package com.fennera.sdk;

import android.content.Context;

import com.fennera.manager.LogPrint;

public class FenneraSDK {

    private static FenneraSDK instance;

    public final Context context;
    public final String mediaCode;

    public FenneraSDK(Context context, String mediaCode) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.mediaCode = mediaCode;
        instance = this;
    }

    public static FenneraSDK get(Context context) {
        return instance;
    }

    public void setLog(boolean enable) {
        LogPrint.enabled = enable;
    }
}
