/*
 * Wraps a plain TextView, as the lock screen's view, in a ContentsHubController and sets the
 * controller's contentsView as the activity's content. It then loads the contents and opens the
 * curtain. It checks three things: the screen view was moved into the hub's main container,
 * opening sets isOpen and the status bar colour, and the list's adapter ends with exactly five
 * items.
 */
package app.lannorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.MainLooper;
import testsupport.SharedStandIn;

/** The curtain wraps the lock screen's view; opening it colours the status bar and loads the hub list. */
@RunWith(RobolectricTestRunner.class)
public class ContentsHubControllerTest {

    @Test
    public void curtainWrapsTheScreenAndOpensOnTheHubList() throws Exception {
        SharedStandIn.hubConfigured(RuntimeEnvironment.getApplication());
        // The hub inflates its layouts with the application context, whose theme is the manifest's on a device.
        RuntimeEnvironment.getApplication().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        com.lantatix.common.util.ResourceLoader.instance = null;   // kept per process with its first application; each test is a fresh one
        // The activity is built only after the theme and ResourceLoader reset above, so its views
        // pick up both.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View screen = new TextView(activity);

        ContentsHubController curtain = new ContentsHubController(activity, screen);
        activity.setContentView(curtain.contentsView);
        // assertSame compares identity, so this proves the very screen view was reparented into
        // the container, not copied.
        assertSame(curtain.resourceLoader.findViewById(curtain.contentsView, "chub_layout_chub_main_container"), screen.getParent());

        // The contents are loaded before the curtain is opened; the list fills asynchronously, so
        // its count is checked only after idling.
        curtain.loadContents();
        curtain.openContentsHub();
        assertTrue(curtain.isOpen);
        assertEquals(curtain.resourceLoader.getColor("chub_main_color"), activity.getWindow().getStatusBarColor());
        // The wait accepts five or more, but the assertion below demands exactly five, so an extra
        // item still fails the test.
        MainLooper.idleUntil(() -> curtain.contentList.getAdapter() != null && curtain.contentList.getAdapter().getItemCount() >= 5, 15000, 50);
        assertEquals(5, curtain.contentList.getAdapter().getItemCount());
    }
}
