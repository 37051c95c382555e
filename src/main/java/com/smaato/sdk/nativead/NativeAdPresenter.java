/*
 * Presents one loaded native ad by binding its assets into a supplied NativeAdView, wiring click
 * listeners and impression tracking, and feeding user actions back into the ad's state machine.
 * nativeAd must be assigned before getAssets, registerForClicks, registerForImpression or
 * renderInView is called, because each of them reads it. Clicks dispatch CLICK and publish the ad
 * on the holder's subject. Impressions go through a viewability tracker and a
 * ViewImpressionObserver whose events either dispatch IMPRESSION or fire beacons. Subscriptions
 * made here join one Disposables set, which dispose() releases together, and rich-media content
 * gets a RichMediaCallback that reads this presenter's fields.
 */
package com.smaato.sdk.nativead;

import android.view.View;
import android.widget.RatingBar;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.smaato.sdk.ad.BeaconTracker;
import com.smaato.sdk.ad.LinkHandler;
import com.smaato.sdk.core.AndroidsInjector;
import com.smaato.sdk.core.analytics.Analytics;
import com.smaato.sdk.core.analytics.NativeViewabilityTracker;
import com.smaato.sdk.core.analytics.ViewabilityVerificationResource;
import com.smaato.sdk.core.util.diinjection.Inject;
import com.smaato.sdk.log.Logger;
import com.smaato.sdk.res.ImageLoader;
import com.smaato.sdk.res.IntentLauncher;
import com.smaato.sdk.util.Disposable;
import com.smaato.sdk.util.Disposables;
import com.smaato.sdk.view.Views;

import disposal.CollectionAdder;
import ads.NativeAdHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class NativeAdPresenter implements NativeAdRenderer, Disposable {
    /**
     * Holds the subscriptions from openUrl, impression observation and rich-media click beacons,
     * so one dispose() cancels them all.
     */
    public final Disposables disposables = new Disposables();

    public final ImageLoader imageLoader;
    public final LinkHandler linkHandler;
    public final IntentLauncher intentLauncher;
    public final BeaconTracker beaconTracker;
    public final NativeAdHolder nativeAdHolder;
    public static String omidVendor = "iabtechlab.com-omid";
    public static String omidPartner = "iabtechlab-smaato";

    /**
     * Static, so it is shared by every presenter and filled lazily by injectAnalytics.
     */
    @Inject
    public static Analytics analytics;

    /**
     * The ad being presented; its states() machine decides whether click and impression
     * registration take effect.
     */
    public NativeAd nativeAd;


    public NativeAdPresenter(@NonNull ImageLoader imageLoader,
                      LinkHandler linkHandler, IntentLauncher intentLauncher,
                      @NonNull BeaconTracker beaconTracker,
                      @NonNull NativeAdHolder nativeAdHolder
    ) {
        this.imageLoader = imageLoader;
        this.linkHandler = linkHandler;
        this.intentLauncher = intentLauncher;
        this.beaconTracker = beaconTracker;
        this.nativeAdHolder = nativeAdHolder;
    }

    // Accessors used by RichMediaCallback
    public static NativeAd getNativeAd(NativeAdPresenter presenter) {
        return presenter.nativeAd;
    }

    public static BeaconTracker getBeaconTracker(NativeAdPresenter presenter) {
        return presenter.beaconTracker;
    }

    public static Disposables getDisposables(NativeAdPresenter presenter) {
        return presenter.disposables;
    }

    public static IntentLauncher getIntentLauncher(NativeAdPresenter presenter) {
        return presenter.intentLauncher;
    }

    public static LinkHandler getLinkHandler(NativeAdPresenter presenter) {
        return presenter.linkHandler;
    }

    /**
     * Synchronized so that concurrent first calls cannot both inject; once analytics is set, later
     * calls skip injection.
     */
    public static synchronized void injectAnalytics(){
        if (analytics == null) {
            AndroidsInjector.injectStatic(NativeAdPresenter.class);
        }
    }

    /**
     * Builds a map with the single key "omid" holding one resource for the ad's OM tracking URL
     * and the static vendor and partner strings. If building the resource throws, for example
     * because nativeAd is null, the error is printed and an empty map is returned, so registration
     * goes on without verification resources.
     */
    public static Map<String, List<ViewabilityVerificationResource>> createViewabilityResources(NativeAd nativeAd) {
        final Map<String, List<ViewabilityVerificationResource>> registeredAdViews = new HashMap<>();
        final ViewabilityVerificationResource resource;
        try {
            resource = new ViewabilityVerificationResource(omidVendor, nativeAd.getOmTrackingURL(), "", omidPartner, true);
            final List<ViewabilityVerificationResource> resources = new ArrayList<>();
            resources.add(resource);
            registeredAdViews.put("omid", resources);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return registeredAdViews;
    }

    /**
     * Advances the state machine first, then publishes the ad on the holder's subject so its
     * subscribers learn of the click.
     */
    private void onViewClicked(View view) {
        nativeAd.states().dispatch(NativeAd.NativeAdEvent.CLICK);
        nativeAdHolder.nativeAdSubject.onNext(Objects.requireNonNull(nativeAd, "'nativeAd' specified as non-null is null"));
    }

    /**
     * Runs when the ad view attaches: marks the ad as in view, then disposes the handle that
     * Views.doOnAttach passed in.
     */
    private void onViewAttached(Disposable impressionDisposable) {
        nativeAd.states().dispatch(NativeAd.NativeAdEvent.ADD_IN_VIEW);
        impressionDisposable.dispose();
    }

    /**
     * Only IMPRESSION events move the state machine; every other event type fires its beacon
     * through beaconTracker instead.
     */
    private void onTrackingEvent(TrackingEvent evt) throws Throwable {
        if (TrackingEvent.TrackingEventType.IMPRESSION == evt.type()) {
            nativeAd.states().dispatch(NativeAd.NativeAdEvent.IMPRESSION);
        } else {
            beaconTracker.track(evt.beacon());
        }
    }

    /**
     * Resolves the URL into an intent and launches it; the subscription is kept in disposables.
     */
    private void openUrl(String url) {
        linkHandler.createIntentUnchecked(url)
                .subscribe(intentLauncher::launch)
                .addTo(disposables);
    }

    @Override
    public void dispose() {
        disposables.dispose();
    }

    @NonNull
    @Override
    public NativeAdAssets getAssets() {
        return nativeAd.response().assets();
    }

    @Override
    public void registerForClicks(@NonNull View... views) {
        Objects.requireNonNull(views, "'views' specified as non-null is null");
        // The varargs form wraps the array and delegates to the Iterable overload.
        registerForClicks(Arrays.asList(views));
    }

    @Override
    public void registerForImpression(@NonNull View adView) {
        Objects.requireNonNull(adView, "'view' specified as non-null is null");
        injectAnalytics();
        // The tracker is registered with the view and its resources, then started, then told the
        // ad is loaded and impressed, all at registration time.
        final NativeViewabilityTracker nativeViewabilityTracker = analytics.getNativeDisplayTracker();
        final Map<String, List<ViewabilityVerificationResource>> resMap = createViewabilityResources(nativeAd);
        nativeViewabilityTracker.registerAdView(adView, resMap);
        nativeViewabilityTracker.startTracking();
        nativeViewabilityTracker.trackLoaded();
        nativeViewabilityTracker.trackImpression();
        // Attach and impression observation are set up only when the current state may move to
        // PRESENTED; the viewability calls above have already run either way.
        if (nativeAd.states().currentState().allows(NativeAd.NativeAdState.PRESENTED)) {
            Views.doOnAttach(adView, this::onViewAttached);
            new ViewImpressionObserver(adView)
                    .observe(nativeAd.response().trackingEvents())
                    .subscribe(this::onTrackingEvent)
                    .addTo(disposables);
        }
    }

    @MainThread
    @Override
    public void renderInView(@NonNull NativeAdView view) {
        Objects.requireNonNull(view, "'view' specified as non-null is null");

        final NativeAdAssets assets = nativeAd.response().assets();

        // Each text asset is bound to its matching view.
        NativeAdViewBinder2.bindText(view.titleView(), assets.title());
        NativeAdViewBinder2.bindText(view.textView(), assets.text());
        NativeAdViewBinder2.bindText(view.sponsoredView(), assets.sponsored());
        NativeAdViewBinder2.bindText(view.ctaView(), assets.cta());

        final View ratingView = view.ratingView();
        final Double rating = assets.rating();
        // The rating is applied only when both the view and the value exist and the view is a
        // RatingBar; any other view type is logged and left unchanged.
        if (ratingView != null && rating != null) {
            if (ratingView instanceof RatingBar) {
                ((RatingBar) ratingView).setRating(rating.floatValue());
            } else {
                Logger.w("Attempted to set rating to non RatingBar view.");
            }
        }
        NativeAdViewBinder2.bindImage(imageLoader, view.iconView(), assets.icon());
        // Only the first image is shown in the media view; a list of two or more images still
        // binds images.get(0) and logs a warning.
        if (assets.images() != null && !assets.images().isEmpty()) {
            final View mediaView = view.mediaView();
            final List<NativeAdAssets.Image> images = assets.images();
            if (mediaView != null) {
                if (images.size() > 1) {
                    Logger.w("Multiple images rendering does not supported yet.");
                }
                if (!images.isEmpty()) {
                    NativeAdViewBinder2.bindImage(imageLoader, mediaView, images.get(0));
                }
            }
        }

        // Rich media is rendered only for a non-empty MRAID script, with a callback that reaches
        // back into this presenter.
        if (assets.mraidJs() != null && !assets.mraidJs().isEmpty() && nativeAd != null) {
            NativeAdViewBinder2.renderRichMedia(view.richMediaView(), assets.mraidJs(), new RichMediaCallback(this));
        }

        // A tap on the privacy view opens the ad's privacy URL through openUrl.
        NativeAdViewBinder2.bindPrivacy(view.privacyView(), nativeAd.response().privacyUrl(), this::openUrl);
    }

    @Override
    public void registerForClicks(@NonNull Iterable<? extends View> views) {
        Objects.requireNonNull(views, "'views' specified as non-null is null");
        // Listeners are attached only when the state may move to IMPRESSED; otherwise the views
        // are left untouched.
        if (nativeAd.states().currentState().allows(NativeAd.NativeAdState.IMPRESSED)) {
            for (View v : views) {
                v.setOnClickListener(this::onViewClicked);
                v.setClickable(true);
            }
        }
    }

    @Override
    public void addTo(Collection<Disposable> collection) {
        // Lets a caller-owned collection of disposables take this presenter.
        CollectionAdder.add(this, collection);
    }
}
