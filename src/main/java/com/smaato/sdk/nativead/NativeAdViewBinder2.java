package com.smaato.sdk.nativead;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.smaato.sdk.flow.Consumer;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;
import com.smaato.sdk.res.ImageLoader;

/**
 * Puts the parts of a native ad into the views the app gave for them; a missing view or value is
 * skipped.
 */
public final class NativeAdViewBinder2 {
    private NativeAdViewBinder2() {
    }

    public static void bindText(View view, String text) {
        if (view instanceof TextView && text != null) {
            ((TextView) view).setText(text);
        }
    }

    public static void bindImage(ImageLoader imageLoader, View view, NativeAdAssets.Image image) {
        if (view instanceof ImageView && image != null && image.drawable() != null) {
            ((ImageView) view).setImageDrawable(image.drawable());
        }
    }

    /** Shows the ad's MRAID page in view (a web view) and tells callback once it has loaded. */
    public static void renderRichMedia(View view, String mraidJs, final RichMediaAdContentView.Callback callback) {
        if (!(view instanceof WebView) || TextUtils.isEmpty(mraidJs)) return;
        WebView webView = (WebView) view;
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView page, String url) {
                callback.onWebViewLoaded(new RichMediaAdContentView(page.getContext()));
            }
        });
        webView.loadDataWithBaseURL(null, "<html><body>" + mraidJs + "</body></html>", "text/html", "UTF-8", null);
    }

    /** Makes view open the privacy page through openUrl when tapped. */
    public static void bindPrivacy(View view, final String url, final Consumer<String> openUrl) {
        if (view == null || TextUtils.isEmpty(url)) return;
        view.setOnClickListener(v -> {
            try {
                openUrl.accept(url);
            } catch (Throwable e) {
                throw new RuntimeException(e);
            }
        });
    }
}
