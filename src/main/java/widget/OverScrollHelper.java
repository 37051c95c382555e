/*
 * Turns on the platform over-scroll effect for a list by setting its over-scroll mode to always,
 * with no listener or state of its own.
 */
package widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Over-scroll for the hub's lists: the platform's edge effect, shown always (orientation 1 is
 * horizontal, 0 vertical; the list's layout manager decides which edges scroll).
 */
public final class OverScrollHelper {
    private OverScrollHelper() {
    }

    public static void setUpOverScroll(RecyclerView recyclerView, int orientation) {
        recyclerView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }
}
