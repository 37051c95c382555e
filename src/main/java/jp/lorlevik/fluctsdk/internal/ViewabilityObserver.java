/*
 * Tracks whether a view is visible enough to count as in view, and reports each crossing to a
 * StateListener. The constructor hooks a pre-draw listener on the content view's tree and an
 * attach listener on the view. The first pre-draw while the view has a window token sets state to
 * STARTED and posts ViewabilityTask, which re-checks every 100 ms. Detaching or hiding the window
 * only sets STOP, so a later pre-draw restarts polling. clear sets CLEARED, removes both listeners
 * and pending tasks, and nothing revives the observer after that. Position starts at OUTVIEW and
 * changes only across the two thresholds in ViewabilityRatios.
 */
package jp.lorlevik.fluctsdk.internal;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.VisibleForTesting;

import java.lang.ref.WeakReference;

import jp.lorlevik.fluctsdk.LorlevikInternalLog;
import jp.lorlevik.fluctsdk.LorlevikUtils;

public class ViewabilityObserver {

    public static final String TAG = "a0";

    /**
     * Weak, so the observer does not keep the ad view alive; once the view is collected, the task
     * or the pre-draw listener calls clear.
     */
    public final WeakReference<View> viewRef;
    public final ViewabilityRatios ratios;
    public final ViewabilityChecker checker;
    public final ViewabilityTask task;
    public final Handler handler;
    /**
     * Stays empty until attachObserver succeeds; a live referent means the listeners are already
     * attached, and clear empties it again.
     */
    public WeakReference<ViewTreeObserver> observerRef;
    private WeakReference<View> anchorRef = new WeakReference<>(null);
    private WeakReference<View> contentRef = new WeakReference<>(null);
    private ViewTreeObserver.OnPreDrawListener preDrawListener;
    private View.OnAttachStateChangeListener attachListener;
    public State state;
    /**
     * Starts at OUTVIEW, so the first change reported is always to INVIEW.
     */
    public Position position = Position.OUTVIEW;
    public final StateListener listener;

    @VisibleForTesting
    public enum State {
        STOP,
        STARTED,
        CLEARED,
    }

    public enum Position {
        INVIEW, OUTVIEW
    }

    public interface StateListener {
        void onPositionChanged(Position position);
    }

    public ViewabilityObserver(View view, ViewabilityRatios ratios, StateListener listener) {
        // new Handler() binds to the calling thread's Looper, so this constructor must run on a
        // thread that has one, usually the UI thread.
        this(view, ratios, new ViewabilityChecker(), new Handler(), listener);
    }

    @VisibleForTesting
    public ViewabilityObserver(View view, ViewabilityRatios ratios, ViewabilityChecker checker, Handler handler, StateListener listener) {
        this.listener = listener;
        this.viewRef = new WeakReference<>(view);
        this.ratios = ratios;
        this.checker = checker;
        this.task = new ViewabilityTask();
        this.handler = handler;
        this.observerRef = new WeakReference<>(null);
        this.state = State.STOP;

        // A null view leaves the observer in STOP with no listeners, so no positions are reported
        // unless attachObserver is called later.
        if (view != null) {
            attachObserver(view.getContext(), view);
        }
    }

    public Position getPosition() {
        return this.position;
    }

    @VisibleForTesting
    public void attachObserver(Context context, final View anchor) {

        {
            // Prevents attaching twice: while a tree observer is stored, later calls do nothing.
            ViewTreeObserver observer = observerRef.get();
            if (observer != null) {
                return;
            }
        }
        // Uses the Activity content view if there is one, and otherwise the content view under the
        // anchor's root; the pre-draw listener goes on that view's tree observer.
        View input = DeviceInfo2.findContentView(context, anchor);
        // With no content view, nothing is attached and observerRef stays empty, so a later call
        // can try again.
        if (input == null) {
            // NPE対策
            return;
        }

        ViewTreeObserver observer = input.getViewTreeObserver();
        observerRef = new WeakReference<>(observer);
        anchorRef = new WeakReference<>(anchor);
        contentRef = new WeakReference<>(input);

        preDrawListener =
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        // Only a STOP observer reacts. While STARTED a task is already scheduled,
                        // and returning early here keeps a second polling loop from starting.
                        if (state == State.CLEARED || state == State.STARTED) {
                            return true;
                        }
                        View anchorView = anchorRef.get();
                        // The anchor has been garbage-collected, so the observer tears itself
                        // down.
                        if (anchorView == null) {
                            clear();
                            return true;
                        }
                        // A window token means the anchor is attached. Until it has one, state
                        // stays STOP and the next pre-draw tries again.
                        if (anchorView.getWindowToken() != null) {
                            LorlevikInternalLog.d(TAG, "Start ViewabilityObserver: instance %d",
                                    ViewabilityObserver.this.hashCode());
                            state = State.STARTED;
                            handler.postDelayed(task, 100);
                        }
                        // Returning true lets the draw go ahead; this listener never cancels
                        // drawing.
                        return true;
                    }
                };
        observer.addOnPreDrawListener(preDrawListener);

        attachListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                // handled by onPreDraw
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                LorlevikInternalLog.d(TAG, "Detached from window. Stop ViewabilityObserver: instance %d",
                        ViewabilityObserver.this.hashCode());
                // CLEARED is final, so a detach never revives a cleared observer. Otherwise STOP
                // makes the next run() return, and a later pre-draw restarts polling.
                if (state != State.CLEARED) {
                    state = State.STOP;
                }
            }
        };
        anchor.addOnAttachStateChangeListener(attachListener);
    }

    public void clear() {
        LorlevikInternalLog.d(TAG, "Clear ViewabilityObserver: instance %d",
                hashCode());
        // Set before the listeners are removed, so any later run() or onPreDraw call returns at
        // once.
        this.state = State.CLEARED;
        View content = contentRef.get();
        if (content != null && preDrawListener != null) {
            // The listener was added to the content view's tree observer, so it is removed from
            // that view's current observer; a dead observer cannot be changed, hence the isAlive
            // check.
            ViewTreeObserver vto = content.getViewTreeObserver();
            if (vto.isAlive()) {
                vto.removeOnPreDrawListener(preDrawListener);
            }
        }
        View anchorView = anchorRef.get();
        if (anchorView != null && attachListener != null) {
            anchorView.removeOnAttachStateChangeListener(attachListener);
        }
        this.observerRef.clear();
        // Drops any pending 100 ms task, so no more checks or callbacks happen.
        handler.removeCallbacks(task);
    }

    public class ViewabilityTask implements Runnable {

        @VisibleForTesting
        public void checkView(View view) {
            float inViewRatio = ratios.inViewRatio;
            // In and out use different thresholds, so the state does not flicker at the border.
            // With inViewRatio 0.5 and outViewRatio 0.3, the view enters at 50% visible and leaves
            // below 30%.
            float outViewRatio = ratios.outViewRatio;

            // Each call changes position at most once and notifies the listener only on a change,
            // so repeated checks in the same state stay silent.
            if (position == Position.OUTVIEW
                    && checker.isViewable(view, inViewRatio)) {
                position = Position.INVIEW;
                listener.onPositionChanged(position);
            } else if (position == Position.INVIEW
                    && !checker.isViewable(view, outViewRatio)) {
                position = Position.OUTVIEW;
                listener.onPositionChanged(position);
            }
        }

        @Override
        public void run() {
            LorlevikInternalLog.v(TAG, "ViewabilityObserver running: instance %d",
                    ViewabilityObserver.this.hashCode());

            // A task that was posted before a stop or clear ends here without posting itself
            // again.
            if (state == State.STOP || state == State.CLEARED) {
                return;
            }
            View view = viewRef.get();
            if (view == null) {
                clear();
                return;
            }
            // A hidden window stops polling without reporting OUTVIEW, so position keeps its last
            // value until polling starts again.
            if(view.getWindowVisibility() != View.VISIBLE) {
                LorlevikInternalLog.d(TAG, "window became invisible. Stop ViewabilityObserver: instance %d",
                        ViewabilityObserver.this.hashCode());
                state = State.STOP;
                return;
            }

            checkView(view);

            // Posts itself again so the check repeats every 100 ms while state is STARTED.
            handler.postDelayed(this, 100);
        }
    }

    public static class ViewabilityChecker {
        /**
         * Reused by each call; getGlobalVisibleRect overwrites its contents every time.
         */
        public Rect visibleRect = new Rect();

        public boolean isViewable(View view, float ratio) {
            // A view that is not VISIBLE, or that LorlevikUtils.isDetached reports, is never
            // viewable, whatever the ratio.
            if (view == null
                    || view.getVisibility() != View.VISIBLE
                    || LorlevikUtils.isDetached(view)) {
                return false;
            }
            // false when no part of the view is visible on screen.
            if (!view.getGlobalVisibleRect(visibleRect)) {
                return false;
            }
            // Longs keep large areas from overflowing int. A 1000×500 view with 1000×200 visible
            // shows 200,000 of 500,000 px, which is 40%. That passes at ratio 0.3 but fails at
            // 0.5.
            long visibleArea = (long) visibleRect.width() * visibleRect.height();
            long actualArea = (long) view.getWidth() * (long) view.getHeight();
            // A zero-size view, for example one not yet laid out, is never viewable; without this
            // check 0 ≥ ratio × 0 would return true.
            if (actualArea <= 0) {
                return false;
            }
            return visibleArea >= ratio * actualArea;
        }

    }

    /**
     * Immutable pair of area fractions: checkView enters INVIEW at inViewRatio and leaves it below
     * outViewRatio.
     */
    public static class ViewabilityRatios {
        public final float inViewRatio;
        public final float outViewRatio;

        public ViewabilityRatios(float inViewRatio, float outViewRatio) {
            this.inViewRatio = inViewRatio;
            this.outViewRatio = outViewRatio;
        }
    }
}
