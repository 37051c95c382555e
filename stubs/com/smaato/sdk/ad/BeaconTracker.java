/*
 * Stand-in for the Smaato SDK (com.smaato.sdk), which no registry serves: only the members the
 * project calls. Ad networks are not rebuilt: nothing here requests, plays or tracks an ad.
 */
package com.smaato.sdk.ad;

import com.smaato.sdk.flow.Flow;
import com.smaato.sdk.flow.Subscriber;
import com.smaato.sdk.flow.Subscription;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Calls beacon URLs; nobody waits for the answers. */
public class BeaconTracker {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).build();

    public Flow<String> track(final List<String> beacons) {
        return new Flow<String>() {
            @Override
            public void subscribeActual(Subscriber<? super String> subscriber) {
                subscriber.onSubscribe(new Subscription() {
                    @Override public void request(long n) { }

                    @Override public void cancel() { }
                });
                for (String beacon : beacons) {
                    send(beacon);
                    subscriber.onNext(beacon);
                }
                subscriber.onComplete();
            }
        };
    }

    public Flow<String> track(String beacon) {
        return track(Collections.singletonList(beacon));
    }

    private static void send(String url) {
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) { }

            @Override public void onResponse(Call call, Response response) { response.close(); }
        });
    }
}
