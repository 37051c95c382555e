/*
 * Fires an expiry callback once a view has stayed in view for a set delay. A ViewabilityObserver
 * reports position changes to StateListener. Becoming in view posts TimeoutTask on the handler,
 * and leaving view cancels it. When TimeoutTask runs while still in view, it disables the tracker,
 * clears the observer and calls onExpired. stop and that expiry both set enabled to false, which
 * blocks later scheduling and resetView.
 */
package jp.lorlevik.fluctsdk.internal.visibility;

import android.os.Handler;
import android.view.View;

import androidx.annotation.VisibleForTesting;

import jp.lorlevik.fluctsdk.LorlevikInternalLog;
import jp.lorlevik.fluctsdk.internal.NativeAdResponse;
import jp.lorlevik.fluctsdk.internal.ViewabilityObserver;

/**
 * Controls a {@link ViewabilityObserver} to detect viewable impression.
 */
public class ViewabilityTracker {
    public static final String TAG = "p";
    public final StateListener stateListener = new StateListener();
    public final TimeoutTask timeoutTask = new TimeoutTask();
    public ViewabilityObserver tracker;
    public final ViewabilityObserver.ViewabilityRatios trackerConfig;
    public final Handler handler;
    public final int delayMillis;
    public final ExpiryCallback callback;
    /**
     * inView mirrors the observer's last reported position; enabled turns false on stop or expiry
     * and never returns to true.
     */
    public boolean inView = false;
    public boolean enabled = true;

    public interface ExpiryCallback {
        void onExpired();
    }

    /**
     * Start a tracker immediately.
     */
    public ViewabilityTracker(View target, NativeAdResponse.Impression viewability, ExpiryCallback callback) {
        // The pixel ratio is passed for both ratio arguments. new Handler() binds to the calling
        // thread's Looper, so this constructor needs a thread that has one.
        this(
                target,
                new ViewabilityObserver.ViewabilityRatios(viewability.getPixelRatio(), viewability.getPixelRatio()),
                viewability.getDelayMillis(),
                new Handler(),
                callback
        );
    }

    @VisibleForTesting
    public ViewabilityTracker(
            View target,
            ViewabilityObserver.ViewabilityRatios viewabilityRatios,
            int viewabilityDelayMillis,
            Handler handler,
            ExpiryCallback callback) {
        this.tracker = new ViewabilityObserver(target, viewabilityRatios, stateListener);
        this.trackerConfig = viewabilityRatios;
        this.delayMillis = viewabilityDelayMillis;
        this.handler = handler;
        this.callback = callback;
    }

    public void scheduleTimeout() {
        handler.postDelayed(
                timeoutTask,
                delayMillis
        );
    }

    public void stop() {
        enabled = false;
        tracker.clear();
        handler.removeCallbacks(timeoutTask);
    }

    /**
     * Trace with delayMillis 1000: in view at 0 ms and out at 600 ms cancels the task; back in
     * view at 800 ms reposts it, which fires at 1800 ms if still in view.
     */
    public class TimeoutTask implements Runnable {
        @Override
        public void run() {
            if (!inView) {
                return;
            }
            enabled = false;
            tracker.clear();
            // Also drops any extra copies posted by repeated in-view reports, so onExpired runs
            // only once.
            handler.removeCallbacks(timeoutTask);
            callback.onExpired();
        }
    }

    public class StateListener implements ViewabilityObserver.StateListener {
        @Override
        public void onPositionChanged(ViewabilityObserver.Position state) {
            if (state == ViewabilityObserver.Position.INVIEW) {
                LorlevikInternalLog.d(TAG, "Became InView");
                inView = true;
                if (enabled) {
                    scheduleTimeout();
                }
            } else {
                LorlevikInternalLog.d(TAG, "Became OutView");
                inView = false;
                // The task is removed on every out-of-view report, even while disabled.
                handler.removeCallbacks(timeoutTask);
            }
        }
    }

    /**
     * Swaps in an observer for a new view with the same ratios; after stop or expiry it does
     * nothing, so the old observer stays cleared.
     */
    public void resetView(View target) {
        if (!enabled) {
            return;
        }
        tracker.clear();
        tracker = new ViewabilityObserver(target, trackerConfig, stateListener);
    }
}
