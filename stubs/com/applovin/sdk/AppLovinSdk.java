/*
 * Stand-in for the AppLovin SDK, which no registry serves: only the members the project calls.
 * Ad networks are not rebuilt: nothing loads; a load reports no fill (204) after the call
 * returns.
 */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {
    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private static AppLovinSdk instance;
    private final AppLovinAdService adService = new AppLovinAdService();
    private String userIdentifier;

    /**
     * The context is ignored; the first call makes the one shared instance.
     */
    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) instance = new AppLovinSdk();
        return instance;
    }

    public static void initializeSdk(Context context) {
        getInstance(context);
    }

    /** Initializing needs no server here: the listener hears it is done, after the call returns. */
    public static void initializeSdk(Context context, final SdkInitializationListener listener) {
        getInstance(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onSdkInitialized(new AppLovinSdkConfiguration() { });
            }
        });
    }

    public AppLovinAdService getAdService() { return adService; }

    /**
     * The identifier is only stored and nothing reads it, unlike the SDK, which sends it with its
     * requests.
     */
    public void setUserIdentifier(String userIdentifier) { this.userIdentifier = userIdentifier; }
}
