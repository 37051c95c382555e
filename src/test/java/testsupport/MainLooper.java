/*
 * Polls a condition while advancing Robolectric's main looper, for tests that wait on answers
 * other threads post back to it.
 */
package testsupport;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** For work that runs off the main thread and answers through the main looper. */
public final class MainLooper {

    private MainLooper() {
    }

    /** Runs the main looper, stepMillis of its time at a time, until done or timeoutMillis pass. */
    public static void idleUntil(BooleanSupplier done, long timeoutMillis, long stepMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        // The timeout counts real time, not looper time; each round advances the looper stepMillis
        // and sleeps 20 ms. On timeout it returns without failing, so callers check the condition
        // themselves.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(stepMillis, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
