/*
 * Stand-in for the MoPub SDK, which no registry serves: only the members the project calls.
 * Ad networks are not rebuilt: nothing here loads or shows an ad.
 */
package com.mopub.common;

import android.content.Context;

public final class MoPub {
    private static boolean initialized;

    private MoPub() {
    }

    public static boolean isSdkInitialized() {
        return initialized;
    }

    /** Marks the SDK initialized and tells the listener; there is no server to ask. */
    public static void initializeSdk(Context context, SdkConfiguration configuration, SdkInitializationListener listener) {
        // The listener runs before this returns; MoPub itself calls it later, after asynchronous
        // setup.
        initialized = true;
        if (listener != null) listener.onInitializationFinished();
    }

    /** No consent is ever given here. */
    public static boolean canCollectPersonalInformation() {
        return false;
    }
}
