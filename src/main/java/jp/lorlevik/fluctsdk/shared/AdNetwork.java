/*
 * Each constant holds a short name, and full adapter class names are built from it by joining the
 * package, that name and a suffix.
 */
package jp.lorlevik.fluctsdk.shared;

/**
 * The networks the SDK mediates, with the adapter class names the ad server names them by.
 */
public enum AdNetwork {
    APP_LOVIN("AppLovin"),
    AD_COLONY("AdColony"),
    LORLEVIK("Lorlevik"),
    AD_CORSA("AdCorsa");

    public static final String ADAPTER_PACKAGE = "jp.lorlevik.fluctsdk.mediation.";

    public final String adapterName;

    AdNetwork(String adapterName) {
        this.adapterName = adapterName;
    }

    public String getRewardedVideoClassName() {
        // For APP_LOVIN this yields jp.lorlevik.fluctsdk.mediation.AppLovinRewardedVideo; the
        // method only builds the string and does not check that the class exists.
        return ADAPTER_PACKAGE + adapterName + "RewardedVideo";
    }

    public String getVideoInterstitialClassName() {
        return ADAPTER_PACKAGE + adapterName + "VideoInterstitial";
    }
}
