/*
 * Stand-in for the Smaato SDK (com.smaato.sdk), which no registry serves: only the members the
 * project calls. Ad networks are not rebuilt: nothing here requests, plays or tracks an ad.
 */
package com.smaato.sdk.nativead;

import android.view.View;

/** Where each part of a native ad is shown; null for a part the layout lacks. */
public interface NativeAdView {
    View titleView();

    View textView();

    View sponsoredView();

    View ctaView();

    View ratingView();

    View iconView();

    View mediaView();

    View richMediaView();

    View privacyView();
}
