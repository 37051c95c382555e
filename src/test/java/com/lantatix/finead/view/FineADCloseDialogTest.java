/*
 * Checks FineADCloseDialog's exit, cancel and remove-ad buttons, and its behavior when there is no
 * ad view. The listener turns each callback into a word in answers. Each button test shows a new
 * dialog, clicks one view found by resource name, and checks that the dialog closed.
 */
package com.lantatix.finead.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lantatix.common.util.ResourceLoader;
import com.lantatix.finead.FineADListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The exit dialog's three answers, and an exit with no ad to show. */
@RunWith(RobolectricTestRunner.class)
public class FineADCloseDialogTest {

    private Activity activity;
    private final List<String> answers = new ArrayList<>();
    private final FineADListener listener = new FineADListener.SimpleFineADListener() {
        // onADDismiss(true) means the user chose to exit; false means they cancelled.
        @Override public void onADDismiss(boolean isFinish) { answers.add(isFinish ? "exit" : "cancel"); }
        @Override public void onRemoveADClicked() { answers.add("remove-ad"); }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private FineADCloseDialog showWithAd() {
        // A plain TextView stands in as the ad view.
        TextView ad = new TextView(activity);
        ad.setText("ad");
        FineADCloseDialog dialog = new FineADCloseDialog(activity, ad, listener, null, null, false);
        dialog.show();
        // With an ad view given, show does open the dialog.
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private void click(FineADCloseDialog dialog, String id) {
        // Views are found by resource name inside the dialog's rootView field.
        ResourceLoader.createInstance(activity).findViewById(dialog.rootView, id).performClick();
        // Runs main-looper tasks, so dismissal work posted by the click has finished before the
        // check.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void eachButtonGivesItsAnswerAndClosesTheDialog() {
        // Each click uses a new dialog, because the one before it is already closed.
        click(showWithAd(), "btn_cancel");
        click(showWithAd(), "btn_close");
        click(showWithAd(), "finead_remove_ad");
        // Cancel dismisses without exiting, close dismisses and exits, and remove-ad fires its own
        // callback.
        assertEquals("[cancel, exit, remove-ad]", answers.toString());
    }

    @Test
    public void withNoAdTheCallerIsToldToExitAndNothingShows() {
        // A null ad view goes through the same show call as a real one.
        FineADCloseDialog dialog = new FineADCloseDialog(activity, null, listener, null, null, false);
        dialog.show();
        // With nothing to show, the dialog stays closed and the listener is told to exit straight
        // away.
        assertFalse(dialog.isShowing());
        assertEquals("[exit]", answers.toString());
    }
}
