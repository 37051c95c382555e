/*
 * Stand-in for the Smaato SDK's reactive "flow" library (com.smaato.sdk.flow), which no registry
 * serves: only the members the project calls.
 */
package com.smaato.sdk.flow;

/**
 * A publisher whose subscribe hands the subscriber to subscribeActual.
 */
public abstract class Flow<T> implements Publisher<T> {

    @Override
    public final void subscribe(Subscriber<? super T> subscriber) {
        subscribeActual(subscriber);
    }

    public abstract void subscribeActual(Subscriber<? super T> subscriber);
}
