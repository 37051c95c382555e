/*
 * Stand-in for the Yandex Mobile Ads SDK, which no registry serves: only the members the project
 * calls. Ad networks are not rebuilt: nothing loads; a load reports "no fill" after the call
 * returns.
 */
package com.yandex.mobile.ads.common;

public final class MobileAds {
    private static boolean logging;
    private static boolean debugErrorIndicator;
    private static boolean userConsent;

    private MobileAds() {
    }

    /**
     * The flags are only stored here; the SDK's own calls change how it behaves.
     */
    public static void enableLogging(boolean enable) { logging = enable; }

    public static void enableDebugErrorIndicator(boolean enable) { debugErrorIndicator = enable; }

    public static void setUserConsent(boolean consent) { userConsent = consent; }
}
