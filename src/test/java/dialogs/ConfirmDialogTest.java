/*
 * Shows ConfirmDialog in a plain Robolectric activity. The count set after construction fills the
 * message, and the right-hand button calls onRemove and then closes the dialog.
 */
package dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's own layout and strings, through the aapt-made R, under a theme from the AppCompat AAR. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

    @Test
    public void showsCountMessageAndRemoveCallsListenerThenDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous listener set a flag the test can read, since
        // captured locals must be effectively final.
        final boolean[] removed = {false};
        ConfirmDialog dialog = new ConfirmDialog(activity, 2, new ConfirmDialog.ButtonListener() {
            @Override public void onCancel() { }
            @Override public void onRemove() { removed[0] = true; }
        });
        dialog.setCandiCount(3);
        dialog.show();

        // The message carries 3, the value given to setCandiCount before show.
        assertEquals("Delete 3 themes?", dialog.getTextView().getText().toString());
        assertEquals(View.VISIBLE, dialog.getRightButton().getVisibility());
        dialog.getRightButton().performClick();
        assertTrue(removed[0]);
        assertTrue(!dialog.isShowing());
    }
}
