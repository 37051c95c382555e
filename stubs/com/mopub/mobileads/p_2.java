/*
 * Stand-in for the MoPub SDK, which no registry serves: only the members the project calls.
 * Ad networks are not rebuilt: nothing here loads or shows an ad.
 */
package com.mopub.mobileads;

/** MoPub's ad-state notifications; nobody listens here. */
public final class p_2 {
    private p_2() {
    }

    public static void a(MoPubAd ad) {
    }

    public static void b(MoPubAd ad) {
    }

    public static void c(MoPubAd ad) {
    }

    public static void d(MoPubAd ad) {
    }
}
