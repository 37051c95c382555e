/*
 * A callback interface whose implementers receive the scrolled view with its new and previous x
 * and y offsets.
 */
package helper;

import com.lantatix.fineadscreensdk.screen.loader.bravolor.view.CustomScrollView;

/** Told of each scroll of a study page's CustomScrollView (its offsets now and before). */
public interface JsonHelper {
    void onScrollChanged(CustomScrollView scrollView, int x, int y, int oldX, int oldY);
}
