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

    /** Subscribes, ignoring the values. */
    public com.smaato.sdk.util.Disposable subscribe() {
        return subscribe(value -> { });
    }

    public com.smaato.sdk.util.Disposable subscribe(Consumer<T> onNext) {
        return subscribe(onNext, FlowPlugins::onError);
    }

    /** Subscribes with unbounded demand; disposing the result cancels the subscription. */
    public com.smaato.sdk.util.Disposable subscribe(final Consumer<T> onNext, final Consumer<Throwable> onError) {
        final Subscription[] upstream = new Subscription[1];
        subscribeActual(new Subscriber<T>() {
            @Override
            public void onSubscribe(Subscription subscription) {
                upstream[0] = subscription;
                subscription.request(Long.MAX_VALUE);
            }

            @Override
            public void onNext(T value) {
                try {
                    onNext.accept(value);
                } catch (Throwable e) {
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable error) {
                try {
                    onError.accept(error);
                } catch (Throwable e) {
                    FlowPlugins.onError(e);
                }
            }

            @Override
            public void onComplete() {
            }
        });
        return new com.smaato.sdk.util.Disposable() {
            @Override
            public void dispose() {
                if (upstream[0] != null) upstream[0].cancel();
            }

            @Override
            public void addTo(java.util.Collection<com.smaato.sdk.util.Disposable> collection) {
                collection.add(this);
            }
        };
    }
}
