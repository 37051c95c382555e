/*
 * Helpers for a demand counter and an upstream subscription reference shared between threads.
 * Operators keep outstanding demand in an AtomicLong. They raise it with add after validate
 * accepts a request, and lower it with produced as items go out. Long.MAX_VALUE means unbounded,
 * and both helpers leave it unchanged. INITIAL and CANCELLED are subscriptions that do nothing and
 * can sit in the reference; cancel swaps in CANCELLED.
 */
package app.flow;

import com.smaato.sdk.flow.Subscriber;
import com.smaato.sdk.flow.Subscription;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Request accounting and subscription swapping shared by the flow operators.
 */
public final class SubscriptionUtils {

    /** Placeholder upstream before the real one arrives. */
    public static final Subscription INITIAL = new Subscription() {
        @Override
        public void request(long n) {
        }

        @Override
        public void cancel() {
        }
    };

    /** Marker left in a reference once it was cancelled. */
    public static final Subscription CANCELLED = new Subscription() {
        @Override
        public void request(long n) {
        }

        @Override
        public void cancel() {
        }
    };

    private SubscriptionUtils() {
    }

    /**
     * Counts n items as delivered; an unbounded request (Long.MAX_VALUE) stays unbounded.
     */
    public static long produced(AtomicLong requested, long n) {
        // Compare-and-set loop: it retries when another thread changed the count in between.
        for (;;) {
            long current = requested.get();
            if (current == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            // Floors at zero, so 3 requested minus 5 produced leaves 0, not -2.
            long update = Math.max(0L, current - n);
            if (requested.compareAndSet(current, update)) {
                return update;
            }
        }
    }

    /**
     * Adds n to the outstanding demand, capped at Long.MAX_VALUE; returns the previous demand.
     */
    public static long add(AtomicLong requested, long n) {
        for (;;) {
            long current = requested.get();
            if (current == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            long update = current + n;
            // A sum past Long.MAX_VALUE wraps to a negative number and is clamped to unbounded, as
            // with MAX_VALUE - 1 plus 5.
            if (update < 0L) {
                update = Long.MAX_VALUE;
            }
            if (requested.compareAndSet(current, update)) {
                // Returning the old value lets a caller see whether demand was zero before this
                // request.
                return current;
            }
        }
    }

    /**
     * A request must be positive: otherwise the subscriber gets an IllegalArgumentException.
     */
    public static boolean validate(Subscriber<?> subscriber, long n) {
        if (n <= 0L) {
            subscriber.onError(new IllegalArgumentException("n > 0 required but it was " + n));
            return false;
        }
        return true;
    }

    /**
     * Cancels the held subscription once; later cancels do nothing.
     */
    public static boolean cancel(AtomicReference<Subscription> reference) {
        // getAndSet lets only one caller receive the live subscription, and only that caller
        // cancels it.
        Subscription current = reference.getAndSet(CANCELLED);
        if (current != CANCELLED) {
            current.cancel();
            return true;
        }
        return false;
    }
}
