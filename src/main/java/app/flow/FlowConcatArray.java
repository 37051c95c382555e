/*
 * Concatenates an array of publishers into one stream. FlowConcatArray gives the downstream a
 * single ConcatArraySubscriber, which subscribes to each source in turn and forwards its items.
 * That one object is reused for every source, so each new upstream replaces the previous one in
 * the shared upstream reference, and the outstanding demand in requested is re-issued to it. Each
 * source's completion drives the subscription to the next through onComplete. The downstream
 * receives onComplete only after the last source finishes.
 */
package app.flow;

import androidx.annotation.NonNull;

import com.smaato.sdk.flow.Flow;
import com.smaato.sdk.flow.FlowPlugins;
import com.smaato.sdk.flow.Publisher;
import com.smaato.sdk.flow.Subscriber;
import com.smaato.sdk.flow.Subscription;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class FlowConcatArray<T> extends Flow<T> {

    /**
     * Sources are subscribed strictly in array order; an empty array completes downstream at
     * subscription time, because index 0 already equals length 0.
     */
    public final Publisher<? extends T>[] sources;

    public FlowConcatArray(Publisher<? extends T>[] sources) {
        this.sources = sources;
    }

    @Override
    public void subscribeActual(@NonNull Subscriber<? super T> subscriber) {
        Objects.requireNonNull(subscriber, "'s' specified as non-null is null");

        final ConcatArraySubscriber<T> parent = new ConcatArraySubscriber<>(subscriber, sources);
        // The downstream gets its Subscription here, before any source is subscribed, because
        // ConcatArraySubscriber.onSubscribe never forwards to downstream.
        subscriber.onSubscribe(parent);
        // Calling onComplete starts the first source through the same loop that later sources use;
        // with index 0 it subscribes sources[0].
        parent.onComplete();
    }

    public static final class ConcatArraySubscriber<T> implements Subscriber<T>, Subscription {

        public final Subscriber<? super T> downstream;
        public final Publisher<? extends T>[] sources;

        /**
         * Starts at INITIAL so onSubscribe can tell there is no earlier source to cancel.
         */
        public final AtomicReference<Subscription> upstream = new AtomicReference<>(SubscriptionUtils.INITIAL);
        /**
         * Counts onComplete calls that arrive while the loop is running; a source that completes
         * synchronously inside p.subscribe only increments it, and the running loop makes the
         * extra pass.
         */
        public final AtomicInteger wip = new AtomicInteger();
        /**
         * Outstanding downstream demand, kept here so that a source subscribed later can be asked
         * for what is still owed.
         */
        public final AtomicLong requested = new AtomicLong();

        /**
         * Position of the next source to subscribe; it equals sources.length once every source has
         * been started.
         */
        public volatile int index;

        public volatile boolean cancelled;
        public volatile boolean done;

        public ConcatArraySubscriber(Subscriber<? super T> downstream,
                                     Publisher<? extends T>[] sources) {
            this.downstream = downstream;
            this.sources = sources;
        }

        @Override
        public void onSubscribe(@NonNull Subscription s) {
            Objects.requireNonNull(s, "'s' specified as non-null is null");

            final Subscription current = upstream.get();
            if (SubscriptionUtils.INITIAL != current) {
                current.cancel();
            }
            // Requests only if the swap won, re-issuing the demand still recorded in requested to
            // the new source.
            if (upstream.compareAndSet(current, s)) {
                if (requested.get() > 0) {
                    s.request(requested.get());
                }
            }
        }

        @Override
        public void onNext(@NonNull T next) {
            Objects.requireNonNull(next, "'value' specified as non-null is null");
            if (!cancelled && !done) {
                downstream.onNext(next);
                SubscriptionUtils.produced(requested, 1);
            }
        }

        @Override
        public void onError(@NonNull Throwable e) {
            Objects.requireNonNull(e, "'e' specified as non-null is null");
            if (!cancelled && !done) {
                downstream.onError(e);
                // Setting done also stops the chain: later onComplete calls are ignored, so no
                // further source is subscribed.
                done = true;
            } else {
                // Errors arriving after termination or cancellation go to the global FlowPlugins
                // handler instead of downstream.
                FlowPlugins.onError(e);
            }
        }

        @Override
        public void onComplete() {
            if (!cancelled && !done) {
                // Subscribe to the next source; the wip counter keeps this loop non-reentrant.
                if (wip.getAndIncrement() != 0) {
                    return;
                }
                int missed = 1;
                for (; ; ) {
                    int i = index;

                    if (i == sources.length) {
                        downstream.onComplete();
                        return;
                    }

                    final Publisher<? extends T> p = sources[i];
                    p.subscribe(this);

                    // Advanced only after subscribe returns; a nested onComplete during subscribe
                    // leaves at the wip check before it reads index.
                    index = ++i;

                    // Subtracts the passes handled. Example: source 0 completes synchronously, so
                    // wip goes from 1 to 2; addAndGet(-1) gives 1 and the loop subscribes source
                    // 1. If source 1 is asynchronous, addAndGet(-1) gives 0 and the loop exits
                    // without recursing.
                    missed = wip.addAndGet(-missed);
                    if (missed == 0) {
                        break;
                    }

                }
            }
        }

        @Override
        public void request(long n) {
            if (SubscriptionUtils.validate(downstream, n)) {
                // Demand is recorded before it is forwarded, so a source subscribed later can
                // still be asked for it in onSubscribe.
                SubscriptionUtils.add(requested, n);
                upstream.get().request(n);
            }
        }

        @Override
        public void cancel() {
            SubscriptionUtils.cancel(upstream);
            // Once set, onComplete stops subscribing further sources and onNext drops items.
            cancelled = true;
        }
    }

}
