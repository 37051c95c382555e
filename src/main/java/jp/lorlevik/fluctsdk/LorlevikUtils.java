/*
 * Non-instantiable static helpers: one joins strings and one checks whether a view is attached.
 */
package jp.lorlevik.fluctsdk;

import android.view.View;

import java.util.Iterator;

public final class LorlevikUtils {
    private LorlevikUtils() {
    }

    /** The items with separator between them. */
    public static String join(String separator, Iterable<String> items) {
        StringBuilder builder = new StringBuilder();
        Iterator<String> iterator = items.iterator();
        while (iterator.hasNext()) {
            builder.append(iterator.next());
            // The separator is added only when another item follows, so none trails at the end; an
            // empty iterable gives an empty string.
            if (iterator.hasNext()) builder.append(separator);
        }
        return builder.toString();
    }

    /** Whether view is no longer in a window. */
    public static boolean isDetached(View view) {
        // A null view counts as detached, so callers need no separate null check.
        return view == null || !view.isAttachedToWindow();
    }
}
