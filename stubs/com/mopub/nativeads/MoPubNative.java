/*
 * Stand-in for the MoPub SDK, which no registry serves: only the members the project calls.
 * Ad networks are not rebuilt: nothing here loads or shows an ad.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Requests native ads; every request ends in onNativeFail(NETWORK_NO_FILL). */
public class MoPubNative {

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    private final List<Object> renderers = new ArrayList<>();
    private MoPubNativeNetworkListener listener;

    /**
     * The context and ad unit id are dropped; MoPub keeps both for the requests it makes.
     */
    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.listener = listener;
    }

    /** Keeps a renderer (MoPubStaticNativeAdRenderer, FacebookAdRenderer or PangleAdRenderer). */
    public void registerAdRenderer(Object renderer) {
        renderers.add(renderer);
    }

    public void makeRequest() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
        });
    }

    public void destroy() {
        listener = null;
        renderers.clear();
    }
}
