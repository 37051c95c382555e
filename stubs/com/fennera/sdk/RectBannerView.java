/*
 * Stand-in for the Fennera ad SDK's banner view (not served by any registry). Ad networks are
 * not rebuilt: loadAd reports "No fill" to the listener, after the call returns.
 */
package com.fennera.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.fennera.sdk.callback.iFenneraBannerCallback;

public class RectBannerView extends FrameLayout {
    public final String type;
    public String unitId;
    public String adData;
    public iFenneraBannerCallback listener;

    public RectBannerView(Context context, String type) {
        super(context);
        this.type = type;
    }

    public RectBannerView setBannerUnitId(String unitId) {
        this.unitId = unitId;
        return this;
    }

    public void setAdListener(iFenneraBannerCallback listener) {
        this.listener = listener;
    }

    public void setFenneraAdData(String data, boolean isBacon) {
        this.adData = data;
    }

    public void showFenneraAdData(String data, boolean isBacon) {
        this.adData = data;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onLoadedAdInfo(false, "No fill");
            }
        });
    }

    public void destroyAd() {
        listener = null;
        removeAllViews();
    }
}
