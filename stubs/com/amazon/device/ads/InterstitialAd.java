/*
 * Stand-in for the Amazon Mobile Ads SDK, which no registry serves: only the members the project calls. Ad
 * networks are not rebuilt: nothing loads; a load reports "no fill" after the call returns.
 */
package com.amazon.device.ads;

import android.content.Context;

public class InterstitialAd implements adsupport.LoadedAd {
    /**
     * This is never called: loadAd returns false and reports nothing later.
     */
    private o0_2 listener;

    public InterstitialAd(Context context) {
    }

    public void setListener(o0_2 listener) { this.listener = listener; }

    /** Nothing can be requested here: false, as the SDK answers a request it can't make. */
    public boolean loadAd() { return false; }

    public boolean showAd() { return false; }
}
