/*
 * Stand-in for the Amazon Mobile Ads SDK, which no registry serves: only the members the project calls. Ad
 * networks are not rebuilt: nothing loads; a load reports "no fill" after the call returns.
 */
package com.amazon.device.ads;

public final class AdRegistration {
    /**
     * These are only stored and nothing reads them, unlike the SDK, which acts on the key and
     * flags.
     */
    private static String appKey;
    private static boolean logging;
    private static boolean testing;

    private AdRegistration() {
    }

    public static void enableLogging(boolean enable) { logging = enable; }

    public static void enableTesting(boolean enable) { testing = enable; }

    public static void setAppKey(String key) { appKey = key; }
}
