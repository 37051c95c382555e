/*
 * Attaches a global-layout listener to an activity's decor view. On every layout pass it compares
 * the visible window frame with the view's height, and it calls the caller's listener only when
 * the keyboard state flips. Listeners are kept in a static map keyed by decor view, so
 * removeAllKeyboardToggleListeners can detach all of them at once.
 */
package weather2;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.HashMap;
import java.util.Map;

/** Tells a screen when the soft keyboard opens or closes (the visible part of its window shrinks by more than a sixth). */
public class KeyboardToggleHelper {
    /** Told with true when the keyboard shows, false when it hides. */
    public interface OnKeyboardToggleListener {
        void onToggle(boolean visible);
    }

    private static final Map<View, ViewTreeObserver.OnGlobalLayoutListener> listeners = new HashMap<View, ViewTreeObserver.OnGlobalLayoutListener>();

    public static void addKeyboardToggleListener(Activity activity, final OnKeyboardToggleListener listener) {
        final View root = activity.getWindow().getDecorView();
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Null until the first layout pass, so the first pass always reports the current
            // state.
            private Boolean shown;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int height = root.getHeight();
                // Example: height 2000 with visible bottom 1500 leaves a 500 px gap, which is
                // above 2000 / 6 = 333, so the keyboard counts as shown. A height of 0 before
                // layout counts as hidden.
                boolean keyboard = height > 0 && height - visible.bottom > height / 6;
                if (shown == null || shown != keyboard) {
                    shown = keyboard;
                    listener.onToggle(keyboard);
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        listeners.put(root, layoutListener);
    }

    public static void removeAllKeyboardToggleListeners() {
        for (Map.Entry<View, ViewTreeObserver.OnGlobalLayoutListener> entry : listeners.entrySet()) {
            entry.getKey().getViewTreeObserver().removeOnGlobalLayoutListener(entry.getValue());
        }
        listeners.clear();
    }
}
