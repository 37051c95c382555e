/*
 * Stand-in for the AppLovin SDK, which no registry serves: only the members the project calls.
 * Ad networks are not rebuilt: nothing loads; a load reports no fill (204) after the call
 * returns.
 */
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinErrorCodes;

public class AppLovinAdView extends FrameLayout {
    public final AppLovinAdSize size;
    public final String zoneId;
    private AppLovinAdLoadListener loadListener;
    private AppLovinAdClickListener clickListener;

    public AppLovinAdView(AppLovinAdSize size, String zoneId, Context context) {
        super(context);
        this.size = size;
        this.zoneId = zoneId;
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) { this.loadListener = listener; }

    public void setAdClickListener(AppLovinAdClickListener listener) { this.clickListener = listener; }

    public void loadNextAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (loadListener != null) loadListener.failedToReceiveAd(AppLovinErrorCodes.NO_FILL);
            }
        });
    }

    /**
     * Both are empty here, unlike the SDK, which pauses and resumes the banner's refreshing.
     */
    public void pause() { }

    public void resume() { }

    public void destroy() { loadListener = null; clickListener = null; }
}
