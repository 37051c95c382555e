/*
 * Stand-in for the Smaato SDK (com.smaato.sdk), which no registry serves: only the members the
 * project calls. Ad networks are not rebuilt: nothing here requests, plays or tracks an ad.
 */
package com.smaato.sdk.nativead;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.smaato.sdk.core.util.StateMachine;

import java.util.List;

/** A loaded native ad: its server response and the state machine of its life. */
public class NativeAd {
    public enum NativeAdEvent { CLICK, ADD_IN_VIEW, IMPRESSION }

    public enum NativeAdState { CREATED, PRESENTED, IMPRESSED, CLICKED }

    /** The ad's states, with the events that move between them. */
    public static final class States {
        private final StateMachine<NativeAdEvent, NativeAdState> machine =
                new StateMachine<NativeAdEvent, NativeAdState>(NativeAdState.PRESENTED)
                        .addTransition(NativeAdEvent.IMPRESSION, NativeAdState.PRESENTED, NativeAdState.IMPRESSED)
                        .addTransition(NativeAdEvent.CLICK, NativeAdState.IMPRESSED, NativeAdState.CLICKED);

        public void dispatch(NativeAdEvent event) { machine.onEvent(event); }

        public State currentState() { return new State(machine.getCurrentState()); }
    }

    public static final class State {
        public final NativeAdState value;

        State(NativeAdState value) { this.value = value; }

        /** Whether the ad has reached state (states only move forward). */
        public boolean allows(NativeAdState state) { return value.ordinal() >= state.ordinal(); }
    }

    public interface Listener {
        void onAdLoaded(NativeAd ad, NativeAdRenderer renderer);

        void onAdFailedToLoad(NativeAd ad, NativeAdError error);

        void onAdImpressed(NativeAd ad);

        void onAdClicked(NativeAd ad);

        void onTtlExpired(NativeAd ad);
    }

    /** Requests a native ad; every request ends in onAdFailedToLoad(NO_AD_AVAILABLE). */
    public static void loadAd(View view, NativeAdRequest request, Listener listener) {
        // The view and request are ignored and nothing is sent, unlike the Smaato SDK, which
        // fetches a native ad for the request's ad space; the ad handed to the listener has a null
        // response and tracking URL.
        NativeAd ad = new NativeAd(null, null);
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(ad, NativeAdError.NO_AD_AVAILABLE));
    }

    public interface Link {
        List<String> clickTrackers();
    }

    public interface Response {
        NativeAdAssets assets();

        List<TrackingEvent> trackingEvents();

        String privacyUrl();

        Link link();
    }

    private final States states = new States();
    private final Response response;
    private final String omTrackingUrl;

    public NativeAd(Response response, String omTrackingUrl) {
        this.response = response;
        this.omTrackingUrl = omTrackingUrl;
    }

    public States states() { return states; }

    public Response response() { return response; }

    public String getOmTrackingURL() { return omTrackingUrl; }
}
