/*
 * Finds the direct child of a list that contains a given title text.
 */
package testsupport;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/** The settings screen's rows, found by their title. */
public final class SettingsRows {

    private SettingsRows() {
    }

    /** The one row of the list whose title is the text. */
    public static View row(ViewGroup list, String title) {
        ArrayList<View> found = new ArrayList<View>();
        // Android matches text here by containment and without regard to case; exactly one match
        // is required.
        list.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(title, 1, found.size());
        View row = found.get(0);
        while (row.getParent() != list) row = (View) row.getParent();
        return row;
    }
}
