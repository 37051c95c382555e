/*
 * Stand-in for the MoPub SDK, which no registry serves: only the members the project calls.
 * Ad networks are not rebuilt: nothing here loads or shows an ad.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Builds the view of a loaded native ad from the binder's layout. */
public class AdapterHelper {
    private final Context context;

    public AdapterHelper(Context context, int start, int interval) {
        this.context = context;
    }

    public View getAdView(View convertView, ViewGroup parent, NativeAd nativeAd, ViewBinder viewBinder) {
        if (convertView != null || nativeAd == null || nativeAd.isDestroyed() || viewBinder.layoutId == 0) {
            return convertView;
        }
        return LayoutInflater.from(context).inflate(viewBinder.layoutId, parent, false);
    }
}
