/*
 * Stand-in for the Smaato SDK (com.smaato.sdk), which no registry serves: only the members the
 * project calls. Ad networks are not rebuilt: nothing here requests, plays or tracks an ad.
 */
package com.smaato.sdk.ad;

import android.content.Intent;
import android.net.Uri;

import com.smaato.sdk.flow.Flow;
import com.smaato.sdk.flow.Subscriber;
import com.smaato.sdk.flow.Subscription;
import com.smaato.sdk.res.IntentLauncher;

/** Turns ad links into intents that view them. */
public class LinkHandler {
    public Flow<Intent> createIntentUnchecked(final String url) {
        return single(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public Flow<Boolean> handleUrl(String url, IntentLauncher launcher) {
        return single(launcher.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(url))));
    }

    private static <T> Flow<T> single(final T value) {
        return new Flow<T>() {
            @Override
            public void subscribeActual(Subscriber<? super T> subscriber) {
                subscriber.onSubscribe(new Subscription() {
                    @Override public void request(long n) { }

                    @Override public void cancel() { }
                });
                subscriber.onNext(value);
                subscriber.onComplete();
            }
        };
    }
}
