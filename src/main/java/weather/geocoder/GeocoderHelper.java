/*
 * Runs platform Geocoder lookups on one background thread and delivers their results on the main
 * thread. Each start cancels the previous lookup, clears the canceled flag and gives the new job a
 * new generation number. A finished job posts its list to the main thread, where it is dropped
 * unless it is still the latest job and was not canceled. All state lives in the single static
 * Companion, so every caller shares one result listener and one cancel listener.
 */
package weather.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.Consumer;

/**
 * Runs the platform Geocoder off the main thread, one lookup at a time (a new one cancels the
 * last): addresses of a position, or positions of a name. The result listener gets the addresses
 * on the main thread (an empty list when the geocoder fails); cancelJob stops a running lookup
 * and tells the cancel listener. Reached as GeocoderHelper.Companion, as its callers write it.
 */
public final class GeocoderHelper {
    /**
     * One shared instance, so setting a listener replaces the one any other caller set.
     */
    public static final Companion Companion = new Companion();

    private GeocoderHelper() {
    }

    public static final class Companion {
        /**
         * A single thread, so lookups never overlap: a new one waits until the previous lookup
         * returns.
         */
        private final ExecutorService executor = Executors.newSingleThreadExecutor();
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private Future<?> job;
        private boolean canceled;
        /**
         * Counts starts; each posted result carries the number of the job that produced it.
         */
        private int generation;
        private Consumer<List<Address>> resultListener;
        private Runnable cancelListener;

        private Companion() {
        }

        public synchronized void fromLocationTask(Context context, double latitude, double longitude) {
            // Asks for at most 5 addresses near the position.
            start(() -> new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 5));
        }

        public synchronized void fromLocationNameTask(Context context, String name) {
            // Asks for at most 10 matches for the name.
            start(() -> new Geocoder(context, Locale.getDefault()).getFromLocationName(name, 10));
        }

        public synchronized void setResultListener(Consumer<List<Address>> listener) {
            resultListener = listener;
        }

        public synchronized void setCancelListener(Runnable listener) {
            cancelListener = listener;
        }

        public synchronized boolean isActive() {
            return job != null && !job.isDone();
        }

        public synchronized boolean isCanceled() {
            return canceled;
        }

        public synchronized boolean isCompleted() {
            // True even when the lookup failed, since a failure still finishes the job with an
            // empty list.
            return job != null && job.isDone() && !canceled;
        }

        public synchronized void cancelJob() {
            if (job != null && !job.isDone()) {
                // Interrupts the running lookup. The cancel listener is posted to the main thread,
                // including when a new start replaces a running job.
                job.cancel(true);
                canceled = true;
                if (cancelListener != null) mainHandler.post(cancelListener);
            }
        }

        private interface Lookup {
            List<Address> run() throws Exception;
        }

        private void start(Lookup lookup) {
            cancelJob();
            // Must follow cancelJob, which set the flag; left set, it would drop the new job's
            // result.
            canceled = false;
            final int gen = ++generation;
            job = executor.submit(() -> {
                List<Address> addresses;
                try {
                    addresses = lookup.run();
                } catch (Exception e) {
                    // Any failure, including an I/O error from the geocoder, ends as an empty
                    // list, never as null.
                    addresses = null;
                }
                final List<Address> result = addresses == null ? new ArrayList<Address>() : addresses;
                mainHandler.post(() -> {
                    Consumer<List<Address>> listener;
                    synchronized (Companion.this) {
                        // Drops stale results. For example, job 1 finishes and posts, then job 2
                        // starts before the main thread runs the post; 1 != 2, so job 1's list is
                        // discarded.
                        if (canceled || gen != generation) return;
                        listener = resultListener;
                    }
                    // Called outside the lock, so the listener may start a new lookup without
                    // waiting on this monitor.
                    if (listener != null) listener.accept(result);
                });
            });
        }
    }
}
