/*
 * Stand-in for the Smaato SDK (com.smaato.sdk), which no registry serves: only the members the
 * project calls. Ad networks are not rebuilt: nothing here requests, plays or tracks an ad.
 */
package com.smaato.sdk.banner.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.smaato.sdk.banner.ad.BannerAdSize;

/** A banner view; every load ends in onAdFailedToLoad(NO_AD_AVAILABLE). */
public class BannerView extends FrameLayout {

    public interface EventListener {
        void onAdLoaded(BannerView bannerView);

        void onAdFailedToLoad(BannerView bannerView, BannerError error);

        void onAdImpression(BannerView bannerView);

        void onAdClicked(BannerView bannerView);

        void onAdTTLExpired(BannerView bannerView);
    }

    private EventListener eventListener;

    public BannerView(Context context) {
        super(context);
    }

    public void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    /**
     * The ad space ID and size are ignored and nothing is requested, unlike the Smaato SDK, whose
     * loadAd asks the ad server for a banner.
     */
    public void loadAd(String adSpaceId, BannerAdSize bannerAdSize) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (eventListener != null) eventListener.onAdFailedToLoad(this, BannerError.NO_AD_AVAILABLE);
        });
    }

    public void destroy() {
        eventListener = null;
        removeAllViews();
    }
}
