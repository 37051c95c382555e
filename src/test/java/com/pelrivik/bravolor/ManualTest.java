/*
 * Starts the screen SDK from a fresh instance and waits for its init callback. It then marks the
 * main manual as unseen and opens the main tab, which must start ManualActivity and mark the
 * manual as seen. The manual is built from that same intent. The test checks that it has five
 * pages and that the first page hides the start button. A tap on the first page's skip text must
 * start ScreenActivity and finish the manual.
 */
package com.pelrivik.bravolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.lantatix.fineadscreensdk.activity.ManualActivity;
import com.lantatix.fineadscreensdk.activity.ScreenActivity;
import com.lantatix.fineadscreensdk.activity.ScreenMainActivity;
import com.lantatix.fineadscreensdk.api.ScreenAPI;
import com.lantatix.fineadscreensdk.config.Constants;
import com.ralvarel.english.util.ScreenPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import testsupport.MainLooper;
import testsupport.SharedStandIn;

/** The English main tab opens the manual once; its five pages lead on to the lock screen, by skip or by the last page's start. */
@RunWith(RobolectricTestRunner.class)
public class ManualTest {

    @Test
    public void manualIsShownOnceAndItsSkipOpensTheLockScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedStandIn.get();
        // Clearing the static instance makes getInstance build a new ScreenAPI, so doInitSDK runs
        // from the start instead of reusing one left by an earlier test.
        ScreenAPI.instance = null;
        List<Boolean> initialised = new ArrayList<>();
        // The init callback appends its result. The wait polls every 20 ms, for up to 10 s, until
        // that callback has been called.
        ScreenAPI.getInstance(app).doInitSDK(initialised::add);
        MainLooper.idleUntil(() -> !initialised.isEmpty(), 10000, 20);

        // Marking the main manual as not yet shown is what makes opening the main tab start it.
        ScreenPreference.getInstance(app).setShowManualMain(false);
        Intent main = new Intent(app, ScreenMainActivity.class).putExtra(Constants.TAB_IDX, Constants.TAB_MAIN);
        ScreenMainActivity tab = Robolectric.buildActivity(ScreenMainActivity.class, main).setup().get();
        // The first activity the main tab starts is the manual.
        Intent manual = shadowOf(tab).getNextStartedActivity();
        assertEquals(ManualActivity.class.getName(), manual.getComponent().getClassName());
        // The flag is now true, so a later visit to the main tab will not open the manual again.
        assertTrue("not again", ScreenPreference.getInstance(app).isShowManualMain());

        // The manual is built from the intent the tab started, so any extras the tab set reach it.
        ManualActivity pages = Robolectric.buildActivity(ManualActivity.class, manual).setup().get();
        assertEquals(5, pages.viewPager.getAdapter().getCount());
        View first = pages.viewPager.getChildAt(0);
        // The start button is hidden on the first page, so the skip text is the only way forward
        // from here.
        assertEquals(View.GONE, first.findViewById(R.id.bt_menual_start).getVisibility());
        first.findViewById(R.id.tv_menual_flip).performClick();
        // The looper is drained so work posted by the click has run before the started activity is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(ScreenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pages.isFinishing());
    }
}
