/*
 * Stand-in for the Smaato SDK (com.smaato.sdk), which no registry serves: only the members the
 * project calls. Ad networks are not rebuilt: nothing here requests, plays or tracks an ad.
 */
package com.smaato.sdk.core;

import android.app.Application;

public final class SmaatoSdk {
    private static String publisherId;
    private static Config config;

    private SmaatoSdk() {
    }

    /**
     * Only stores the two values; the Smaato SDK's init also sets the SDK up for ad requests.
     */
    public static void init(Application application, Config sdkConfig, String publisher) {
        config = sdkConfig;
        publisherId = publisher;
    }
}
