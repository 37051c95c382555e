/*
 * Starts a local StandInServer from its default data directory and points the app at it, runs the
 * version check from a plain activity, and waits on the main looper for the update dialog. The
 * server is stopped in finally, so a failing assertion does not leave it running for later tests.
 */
package app.firstscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;
import testsupport.MainLooper;

/** A newer version on the version server brings up the update dialog; its share link is kept. */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckHelperTest {

    @Test
    public void newerVersionShowsTheUpdateDialogAndKeepsTheShareLink() throws Exception {
        StandInServer server = StandInServer.start(StandInServer.defaultDataDir());
        server.pointAppAtMe();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            VersionCheckHelper.doVersionCheck(activity);
            // The check finishes asynchronously, so the main looper is idled until an alert dialog
            // exists or the 10000 and 50 wait bounds run out.
            MainLooper.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000, 50);

            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertNotNull(dialog);
            assertTrue(dialog.isShowing());
            // The share link from the server's answer must be saved under share_url in the
            // screen_preference file; the null default makes a missing key fail the assertion.
            assertEquals("http://127.0.0.1/share/bravolor",
                    activity.getSharedPreferences("screen_preference", Activity.MODE_PRIVATE).getString("share_url", null));
        } finally {
            server.stop();
        }
    }
}
