/*
 * Stand-in for the maio ad SDK (jp.maio.sdk.android), which no registry serves: only the members
 * the project calls. Ad networks are not rebuilt: no zone ever has an ad to show.
 */
package jp.maio.sdk.android;

import android.app.Activity;

public final class MaioAds {
    private static MaioAdsListener listener;
    private static boolean testMode;

    private MaioAds() {
    }

    public static void setAdTestMode(boolean enabled) { testMode = enabled; }

    public static void init(Activity activity, String mediaId, MaioAdsListener adsListener) {
        listener = adsListener;
        if (listener != null) listener.onInitialized();
    }

    public static void setMaioAdsListener(MaioAdsListener adsListener) { listener = adsListener; }

    /**
     * A fixed text here, not the SDK's version number.
     */
    public static String getSdkVersion() { return "stand-in"; }

    public static boolean canShow(String zoneId) { return false; }

    public static void show(String zoneId) {
        if (listener != null) listener.onFailed(FailNotificationReason.AD_STOCK_OUT, zoneId);
    }
}
