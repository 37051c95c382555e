/*
 * Receives the scrolled view with its new and previous offsets.
 */
package listener;

import android.widget.HorizontalScrollView;

/** A horizontal strip moved. */
public interface HorizontalScrollListener {
    void onScrollChanged(HorizontalScrollView view, int x, int y, int oldX, int oldY);
}
