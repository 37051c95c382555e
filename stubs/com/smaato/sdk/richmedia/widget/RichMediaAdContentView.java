/*
 * Stand-in for the Smaato SDK (com.smaato.sdk), which no registry serves: only the members the
 * project calls. Ad networks are not rebuilt: nothing here requests, plays or tracks an ad.
 */
package com.smaato.sdk.richmedia.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** Hosts a rich-media (MRAID) ad; the ad itself is not rebuilt. */
public class RichMediaAdContentView extends FrameLayout {
    public RichMediaAdContentView(Context context) {
        super(context);
    }

    public interface Callback {
        void onUrlClicked(RichMediaAdContentView view, String url);

        void onWebViewLoaded(RichMediaAdContentView view);

        void onAdCollapsed(RichMediaAdContentView view);

        void onAdExpanded(RichMediaAdContentView view);

        void onAdResized(RichMediaAdContentView view);

        void onAdViolation(String violationType, String violatedUrl);

        void onHidden(RichMediaAdContentView view);

        void onPlayVideo(RichMediaAdContentView view, String url);

        void onRenderProcessGone(RichMediaAdContentView view);

        void onUnloadView(RichMediaAdContentView view);

        void registerFriendlyObstruction(View view);

        void removeFriendlyObstruction(View view);

        void updateAdView(RichMediaWebView webView);
    }
}
