/*
 * Stand-in for the Smaato SDK's reactive "flow" library (com.smaato.sdk.flow), which no registry
 * serves: only the members the project calls.
 */
package com.smaato.sdk.flow;

public interface Subscriber<T> {
    void onSubscribe(Subscription subscription);

    void onNext(T value);

    void onError(Throwable error);

    void onComplete();
}
