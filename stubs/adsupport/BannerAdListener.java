/*
 * Stand-in for the Amazon Mobile Ads SDK, which no registry serves: only the members the project calls. Ad
 * networks are not rebuilt: nothing loads; a load reports "no fill" after the call returns.
 */
package adsupport;

import android.graphics.Rect;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdProperties;

public interface BannerAdListener {
    void onAdLoaded(LoadedAd ad, AdProperties properties);

    void onAdFailedToLoad(LoadedAd ad, AdError error);

    void onAdExpanded(LoadedAd ad);

    void onAdCollapsed(LoadedAd ad);

    void onAdDismissed(LoadedAd ad);
}
