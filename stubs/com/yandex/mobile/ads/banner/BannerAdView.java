/*
 * Stand-in for the Yandex Mobile Ads SDK, which no registry serves: only the members the project
 * calls. Ad networks are not rebuilt: nothing loads; a load reports "no fill" after the call
 * returns.
 */
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;

public class BannerAdView extends FrameLayout {
    private String blockId;
    private AdSize adSize;
    private BannerAdEventListener listener;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setBlockId(String blockId) { this.blockId = blockId; }

    public void setAdSize(AdSize adSize) { this.adSize = adSize; }

    public void setBannerAdEventListener(BannerAdEventListener listener) { this.listener = listener; }

    public void loadAd(AdRequest request) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdFailedToLoad(new AdRequestError(AdRequestError.NO_FILL, "no fill"));
            }
        });
    }

    /**
     * Only the listener is dropped here, so a load already posted stays silent; the SDK's destroy
     * also frees the banner.
     */
    public void destroy() { listener = null; }
}
