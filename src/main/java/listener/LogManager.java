/*
 * One callback with the view's new and old scroll offsets.
 */
package listener;

import androidx.core.widget.NestedScrollView;

/** The weather page's scroll view moved. */
public interface LogManager {
    void onScrollChanged(NestedScrollView view, int x, int y, int oldX, int oldY);
}
