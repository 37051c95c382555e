/*
 * Mirrors a source publisher and, if it completes without emitting any item, switches once to a
 * fallback publisher obtained from a Callable. subscribeActual subscribes an
 * OnCompleteResumeSubscriber to the source. That subscriber is also the Subscription handed
 * downstream, and it is subscribed again to the fallback. The shared upstream reference holds the
 * current publisher's subscription, and requested carries unmet demand across the switch. The
 * resuming and hasEmitted flags decide whether a completion ends the stream or triggers the
 * fallback.
 */
package app.flow;

import androidx.annotation.NonNull;

import com.smaato.sdk.flow.Flow;
import com.smaato.sdk.flow.FlowPlugins;
import com.smaato.sdk.flow.Publisher;
import com.smaato.sdk.flow.Subscriber;
import com.smaato.sdk.flow.Subscription;

import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class FlowOnCompleteResume<T> extends Flow<T> {

    public final Publisher<T> source;
    public final Callable<? extends Publisher<? extends T>> nextSupplier;

    public FlowOnCompleteResume(Publisher<T> source, Callable<? extends Publisher<? extends T>> nextSupplier) {
        this.source = source;
        this.nextSupplier = nextSupplier;
    }

    @Override
    public void subscribeActual(@NonNull Subscriber<? super T> subscriber) {

        Objects.requireNonNull(subscriber, "'s' specified as non-null is null");

        // downstream.onSubscribe is not called here; the subscriber calls it from its first
        // onSubscribe.
        source.subscribe(new OnCompleteResumeSubscriber<>(subscriber, nextSupplier));
    }

    public static final class OnCompleteResumeSubscriber<T> implements Subscriber<T>, Subscription {

        public final Subscriber<? super T> downstream;
        public final Callable<? extends Publisher<? extends T>> nextSupplier;

        public final AtomicReference<Subscription> upstream = new AtomicReference<>(SubscriptionUtils.INITIAL);

        public final AtomicLong requested = new AtomicLong();

        /**
         * Set before the fallback is subscribed, so the fallback's own completion always ends the
         * stream.
         */
        public volatile boolean resuming;

        public volatile boolean cancelled;
        public volatile boolean done;
        /**
         * Becomes true after the first forwarded item; a source that emitted anything completes
         * normally, with no fallback.
         */
        public volatile boolean hasEmitted;

        public OnCompleteResumeSubscriber(Subscriber<? super T> downstream,
                                          Callable<? extends Publisher<? extends T>> nextSupplier) {
            this.downstream = downstream;
            this.nextSupplier = nextSupplier;
        }

        @Override
        public void onSubscribe(@NonNull Subscription s) {
            Objects.requireNonNull(s, "'s' specified as non-null is null");

            final Subscription current = upstream.get();
            // Cancels the previous upstream, the finished source, before it is replaced.
            if (SubscriptionUtils.INITIAL != current) {
                current.cancel();
            }
            if (upstream.compareAndSet(current, s)) {
                // The first upstream hands this object downstream as its Subscription; a later
                // upstream, the fallback, is instead asked for the demand already recorded in
                // requested.
                if (SubscriptionUtils.INITIAL == current) {
                    downstream.onSubscribe(this);
                } else {
                    if (requested.get() > 0) {
                        s.request(requested.get());
                    }
                }
            }
        }

        @Override
        public void onNext(@NonNull T next) {
            Objects.requireNonNull(next, "'value' specified as non-null is null");
            if (!cancelled && !done) {
                // Demand is consumed before the item is forwarded.
                SubscriptionUtils.produced(requested, 1);
                downstream.onNext(next);
                hasEmitted = true;
            }
        }

        @Override
        public void onError(@NonNull Throwable e) {
            Objects.requireNonNull(e, "'e' specified as non-null is null");
            if (!cancelled && !done) {
                downstream.onError(e);
                done = true;
            } else {
                FlowPlugins.onError(e);
            }
        }

        @Override
        public void onComplete() {
            if (!cancelled && !done) {
                // Switch to the fallback publisher only once, and only if nothing was emitted.
                if (resuming || hasEmitted) {
                    downstream.onComplete();
                    done = true;
                    return;
                }
                resuming = true;

                final Publisher<? extends T> p;
                try {
                    // Called at most once per subscription, since resuming is set just above.
                    p = nextSupplier.call();
                } catch (Throwable ex) {
                    // Fatal errors escape to the caller; any other failure from the supplier
                    // cancels the upstream and is sent downstream as onError.
                    FatalExceptions.rethrowIfFatal(ex);
                    SubscriptionUtils.cancel(upstream);
                    downstream.onError(ex);
                    return;
                }

                // Resubscribing this object makes onSubscribe swap in the fallback and re-request
                // pending demand. Example: downstream requested 10 and the source completed empty,
                // so no item was consumed and the fallback is asked for the same 10.
                p.subscribe(this);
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
            // Ignored once the stream has terminated or was already cancelled.
            if (!cancelled && !done) {
                SubscriptionUtils.cancel(upstream);
                cancelled = true;
            }
        }
    }
}
