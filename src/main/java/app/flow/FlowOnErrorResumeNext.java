/*
 * Mirrors a source publisher and, on its first error, continues with a fallback publisher that a
 * function builds from that error. subscribeActual subscribes an OnErrorResumeNextSubscriber to
 * the source. That subscriber is the downstream's Subscription and is later subscribed to the
 * fallback too. The upstream reference holds the current publisher's subscription, and requested
 * carries unmet demand across the switch. The stored error marks that the single allowed resume
 * has already happened.
 */
package app.flow;

import androidx.annotation.NonNull;

import com.smaato.sdk.flow.Flow;
import com.smaato.sdk.flow.FlowPlugins;
import com.smaato.sdk.flow.Function1;
import com.smaato.sdk.flow.Publisher;
import com.smaato.sdk.flow.Subscriber;
import com.smaato.sdk.flow.Subscription;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class FlowOnErrorResumeNext<T> extends Flow<T> {

    public final Publisher<T> source;
    public final Function1<? super Throwable, ? extends Publisher<? extends T>> resumeFunction;

    public FlowOnErrorResumeNext(Publisher<T> source,
                                 Function1<? super Throwable, ? extends Publisher<? extends T>> resumeFunction) {
        this.source = source;
        this.resumeFunction = resumeFunction;
    }

    @Override
    public void subscribeActual(@NonNull Subscriber<? super T> subscriber) {

        Objects.requireNonNull(subscriber, "'s' specified as non-null is null");

        source.subscribe(new OnErrorResumeNextSubscriber<>(subscriber, resumeFunction));
    }

    public static final class OnErrorResumeNextSubscriber<T> implements Subscriber<T>, Subscription {

        public final Subscriber<? super T> downstream;
        public final Function1<? super Throwable, ? extends Publisher<? extends T>> resumeFunction;
        public final AtomicReference<Subscription> upstream = new AtomicReference<>(SubscriptionUtils.INITIAL);
        public final AtomicLong requested = new AtomicLong();

        /**
         * Non-null after the first error; its presence is what limits resuming to once.
         */
        public volatile Throwable error;
        public volatile boolean cancelled;
        public volatile boolean done;

        public OnErrorResumeNextSubscriber(Subscriber<? super T> downstream,
                                           Function1<? super Throwable, ? extends Publisher<? extends T>> resumeFunction) {
            this.downstream = downstream;
            this.resumeFunction = resumeFunction;
        }

        @Override
        public void onSubscribe(@NonNull Subscription s) {
            Objects.requireNonNull(s, "'s' specified as non-null is null");

            final Subscription current = upstream.get();
            if (SubscriptionUtils.INITIAL != current) {
                current.cancel();
            }
            if (upstream.compareAndSet(current, s)) {
                // Only the first upstream triggers downstream.onSubscribe; the fallback upstream
                // inherits the recorded demand instead.
                if (SubscriptionUtils.INITIAL == current) {
                    downstream.onSubscribe(this);
                } else {
                    // If downstream cancelled while the fallback was being obtained, the new
                    // subscription is cancelled at once instead of being asked for items.
                    if (cancelled) {
                        s.cancel();
                    } else if (requested.get() > 0) {
                        s.request(requested.get());
                    }
                }
            }
        }

        @Override
        public void onNext(@NonNull T next) {
            Objects.requireNonNull(next, "'value' specified as non-null is null");
            if (!cancelled && !done) {
                downstream.onNext(next);
                // Demand is reduced after each forwarded item, so whatever remains carries over to
                // the fallback.
                SubscriptionUtils.produced(requested, 1);
            }
        }

        @Override
        public void onError(@NonNull Throwable e) {
            Objects.requireNonNull(e, "'e' specified as non-null is null");
            if (!cancelled && !done) {

                // A second error, from the fallback publisher, goes straight downstream.
                if (error != null) {
                    downstream.onError(e);
                    done = true;
                    return;
                }

                // Recorded before the function is called, so an error from the fallback takes the
                // branch above.
                error = e;

                final Publisher<? extends T> p;
                try {
                    // If the function throws, fatal errors are rethrown; otherwise the current
                    // upstream is cancelled and the thrown error, not e, goes downstream.
                    p = resumeFunction.apply(e);
                } catch (Throwable ex) {
                    FatalExceptions.rethrowIfFatal(ex);
                    SubscriptionUtils.cancel(upstream);
                    downstream.onError(ex);
                    return;
                }

                // Subscribing this object to the fallback makes onSubscribe swap it in and
                // re-request the outstanding demand.
                p.subscribe(this);
            } else {
                // Errors arriving after termination or cancellation are routed to the global
                // FlowPlugins handler.
                FlowPlugins.onError(e);
            }
        }

        @Override
        public void onComplete() {
            if (!cancelled && !done) {
                // Completion from either the source or the fallback ends the stream.
                downstream.onComplete();
                done = true;
            }
        }

        @Override
        public void request(long n) {
            if (SubscriptionUtils.validate(downstream, n)) {
                SubscriptionUtils.add(requested, n);
                upstream.get().request(n);
            }
        }

        @Override
        public void cancel() {
            if (!cancelled && !done) {
                // cancelled is set before upstream is cancelled, so a fallback subscribing
                // concurrently sees the flag in onSubscribe and is cancelled.
                cancelled = true;
                SubscriptionUtils.cancel(upstream);
            }
        }
    }

}
