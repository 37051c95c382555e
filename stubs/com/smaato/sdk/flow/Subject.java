/*
 * Stand-in for the Smaato SDK (com.smaato.sdk), which no registry serves: only the members the
 * project calls. Ad networks are not rebuilt: nothing here requests, plays or tracks an ad.
 */
package com.smaato.sdk.flow;

import java.util.ArrayList;
import java.util.List;

/** A flow that others push values into; replay(n) keeps the last n for late subscribers. */
public class Subject<T> extends Flow<T> {
    private final int replay;
    private final List<T> values = new ArrayList<T>();
    private final List<Subscriber<? super T>> subscribers = new ArrayList<Subscriber<? super T>>();

    private Subject(int replay) {
        this.replay = replay;
    }

    public static <T> Subject<T> replay(int count) {
        return new Subject<T>(count);
    }

    public synchronized void onNext(T value) {
        values.add(value);
        while (values.size() > replay) values.remove(0);
        for (Subscriber<? super T> subscriber : new ArrayList<Subscriber<? super T>>(subscribers)) {
            subscriber.onNext(value);
        }
    }

    @Override
    public synchronized void subscribeActual(final Subscriber<? super T> subscriber) {
        subscribers.add(subscriber);
        subscriber.onSubscribe(new Subscription() {
            @Override
            public void request(long n) {
            }

            @Override
            public void cancel() {
                synchronized (Subject.this) {
                    subscribers.remove(subscriber);
                }
            }
        });
        for (T value : new ArrayList<T>(values)) subscriber.onNext(value);
    }
}
