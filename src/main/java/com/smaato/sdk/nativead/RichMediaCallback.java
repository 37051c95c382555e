/*
 * Handles events from a rich-media ad content view on behalf of a NativeAdPresenter, reaching the
 * presenter's fields through its static accessors. Only two callbacks act. A URL click fires the
 * ad's click trackers and hands the URL to the link handler, logging a launch that fails or
 * errors. A finished web-view load dispatches IMPRESSION. The remaining callbacks only check their
 * arguments for null.
 */
package com.smaato.sdk.nativead;

import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;
import com.smaato.sdk.richmedia.widget.RichMediaWebView;

import java.util.Objects;

public final class RichMediaCallback implements RichMediaAdContentView.Callback {
    private final NativeAdPresenter presenter;

    public RichMediaCallback(NativeAdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onUrlClicked(@NonNull RichMediaAdContentView view, @NonNull String targetUrl) {
        Objects.requireNonNull(view, "'view' specified as non-null is null");
        Objects.requireNonNull(targetUrl, "'url' specified as non-null is null");
        // Click trackers fire only when the presenter has both an ad and a beacon tracker; the
        // subscription joins the presenter's disposables, so disposing the presenter cancels
        // pending beacons.
        if (NativeAdPresenter.getNativeAd(presenter) != null && NativeAdPresenter.getBeaconTracker(presenter) != null) {
            NativeAdPresenter.getBeaconTracker(presenter).track(NativeAdPresenter.getNativeAd(presenter).response().link().clickTrackers())
                .subscribe()
                .addTo(NativeAdPresenter.getDisposables(presenter));
        }
        
        // The URL is handled even when tracking was skipped; a false result or an error is only
        // logged.
        NativeAdPresenter.getLinkHandler(presenter).handleUrl(targetUrl, NativeAdPresenter.getIntentLauncher(presenter))
                .subscribe(b -> logLaunchResult(targetUrl, b), e -> logLaunchError(targetUrl, e));
    }

    /**
     * A true result is silent; only a failed launch is logged.
     */
    private static void logLaunchResult(String url, Boolean result) throws Throwable {
        if (!result) {
            Log.e("NativeAdPresenter", "Could not launch url: " + url);
        }
    }

    private static void logLaunchError(String url, Throwable t) throws Throwable {
        // The throwable's string form is appended directly after the URL.
        Log.e("NativeAdPresenter", "Could not launch url: " + url +  t);
    }

    @Override
    public final void onWebViewLoaded(@NonNull RichMediaAdContentView view) {
        Objects.requireNonNull(view, "'view' specified as non-null is null");
        // A loaded web view counts as the impression, apart from the ViewImpressionObserver path
        // in the presenter.
        NativeAdPresenter.getNativeAd(presenter).states().dispatch(NativeAd.NativeAdEvent.IMPRESSION);
    }

    /**
     * This and the following callbacks only enforce non-null arguments and change no ad state.
     */
    @Override
    public final void onAdCollapsed(@NonNull RichMediaAdContentView view) {
        Objects.requireNonNull(view, "'view' specified as non-null is null");
    }

    @Override
    public final void onAdExpanded(@NonNull RichMediaAdContentView view) {
        Objects.requireNonNull(view, "'view' specified as non-null is null");
    }

    @Override
    public final void onAdResized(@NonNull RichMediaAdContentView view) {
        Objects.requireNonNull(view, "'view' specified as non-null is null");
    }

    /**
     * A reported violation is null-checked and then dropped.
     */
    @Override
    public final void onAdViolation(@NonNull String violationType, @NonNull String violatedUrl) {
        Objects.requireNonNull(violationType, "'violationType' specified as non-null is null");
        Objects.requireNonNull(violatedUrl, "'violatedUrl' specified as non-null is null");
    }

    @Override
    public final void onHidden(@NonNull RichMediaAdContentView view) {
        Objects.requireNonNull(view, "'view' specified as non-null is null");
    }

    @Override
    public final void onPlayVideo(@NonNull RichMediaAdContentView view, @NonNull String url) {
        Objects.requireNonNull(view, "'view' specified as non-null is null");
        Objects.requireNonNull(url, "'url' specified as non-null is null");
    }

    @Override
    public final void onRenderProcessGone(@NonNull RichMediaAdContentView richMediaAdContentView) {
        Objects.requireNonNull(richMediaAdContentView, "'richMediaAdContentView' specified as non-null is null");
    }

    @Override
    public final void onUnloadView(@NonNull RichMediaAdContentView view) {
        Objects.requireNonNull(view, "'view' specified as non-null is null");
    }

    @Override
    public final void registerFriendlyObstruction(@NonNull View view) {
        Objects.requireNonNull(view, "'view' specified as non-null is null");
    }

    @Override
    public final void removeFriendlyObstruction(@NonNull View view) {
        Objects.requireNonNull(view, "'view' specified as non-null is null");
    }

    @Override
    public final void updateAdView(@NonNull RichMediaWebView richMediaWebView) {
        Objects.requireNonNull(richMediaWebView, "'view' specified as non-null is null");
    }
}
