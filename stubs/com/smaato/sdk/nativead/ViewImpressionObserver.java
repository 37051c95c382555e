/*
 * Stand-in for the Smaato SDK (com.smaato.sdk), which no registry serves: only the members the
 * project calls. Ad networks are not rebuilt: nothing here requests, plays or tracks an ad.
 */
package com.smaato.sdk.nativead;

import android.view.View;

import com.smaato.sdk.flow.Flow;
import com.smaato.sdk.flow.Subscriber;
import com.smaato.sdk.flow.Subscription;

import java.util.ArrayList;
import java.util.List;

/** The tracking events to fire once the view is on screen (attached to a window). */
public class ViewImpressionObserver {
    private final View view;

    public ViewImpressionObserver(View view) {
        this.view = view;
    }

    public Flow<TrackingEvent> observe(final List<TrackingEvent> events) {
        return new Flow<TrackingEvent>() {
            @Override
            public void subscribeActual(final Subscriber<? super TrackingEvent> subscriber) {
                subscriber.onSubscribe(new Subscription() {
                    @Override public void request(long n) { }

                    @Override public void cancel() { }
                });
                if (view.isAttachedToWindow()) {
                    for (TrackingEvent event : new ArrayList<TrackingEvent>(events)) subscriber.onNext(event);
                }
                subscriber.onComplete();
            }
        };
    }
}
