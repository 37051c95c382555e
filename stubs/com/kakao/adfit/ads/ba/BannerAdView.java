/*
 * Stand-in for the Kakao AdFit SDK, which no registry serves: only the members the project calls. Ad
 * networks are not rebuilt: nothing loads; a load reports "no fill" after the call returns.
 */
package com.kakao.adfit.ads.ba;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.kakao.adfit.ads.AdListener;

public class BannerAdView extends RelativeLayout {
    /** AdFit's no-fill code. */
    public static final int NO_AD = 302;

    private AdListener listener;
    private String clientId;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener listener) { this.listener = listener; }

    public void setClientId(String clientId) { this.clientId = clientId; }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdFailed(NO_AD);
            }
        });
    }

    public void resume() { }

    public void pause() { }

    public void destroy() { listener = null; }
}
