/*
 * Stand-in for the Yandex Mobile Ads SDK, which no registry serves: only the members the project
 * calls. Ad networks are not rebuilt: nothing loads; a load reports "no fill" after the call
 * returns.
 */
package com.yandex.mobile.ads.nativeads;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class NativeAdViewBinder {
    public final NativeAdView nativeAdView;

    private NativeAdViewBinder(NativeAdView nativeAdView) {
        this.nativeAdView = nativeAdView;
    }

    public static class Builder {
        private final NativeAdView nativeAdView;

        public Builder(NativeAdView nativeAdView) {
            this.nativeAdView = nativeAdView;
        }

        /**
         * These setters ignore their view here; the SDK's binder records each view to fill from
         * the ad.
         */
        public Builder setBodyView(TextView view) { return this; }

        public Builder setCallToActionView(Button view) { return this; }

        public Builder setFeedbackView(Button view) { return this; }

        public Builder setIconView(ImageView view) { return this; }

        public Builder setMediaView(MediaView view) { return this; }

        public Builder setSponsoredView(TextView view) { return this; }

        public Builder setTitleView(TextView view) { return this; }

        public Builder setWarningView(TextView view) { return this; }

        public NativeAdViewBinder build() { return new NativeAdViewBinder(nativeAdView); }
    }
}
