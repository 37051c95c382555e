/*
 * Opens three lock screens in turn and reads isFinishing on each: back with no lock, back inside
 * withPin with a PIN set, and the local unlock-mode broadcast.
 */
package com.lantatix.fineadscreensdk.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lantatix.common.util.CommonUtil;
import com.lantatix.fineadscreensdk.config.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import testsupport.LockScreenPages;

/** The lock screen's unlocks: with no lock set, back leaves the lock screen, with a PIN set it does not; the unlock broadcast leaves as well. */
@RunWith(RobolectricTestRunner.class)
public class UnlockTest {

    @Test
    public void backUnlocksUnlessAPinGuardsTheScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ScreenActivity open = LockScreenPages.lockScreen(app, Constants.CONTENTS_CATEGORY_BRAVOLOR);
        // With no lock set, a single back press must finish the activity.
        open.onBackPressed();
        assertTrue("no lock: back leaves", open.isFinishing());

        LockScreenPages.withPin(app, "1234", () -> {
            ScreenActivity locked = LockScreenPages.lockScreen(app, Constants.CONTENTS_CATEGORY_BRAVOLOR);
            locked.onBackPressed();
            // Runs anything the back press posted before checking that the activity stays open.
            ShadowLooper.idleMainLooper();
            assertFalse("the PIN guards it", locked.isFinishing());
        });

        // Opened after withPin returns, so the broadcast is tested with no PIN set.
        ScreenActivity another = LockScreenPages.lockScreen(app, Constants.CONTENTS_CATEGORY_BRAVOLOR);
        CommonUtil.sendLocalBroadcast(app, Constants.ACTION_SET_UNLOCK_MODE);
        ShadowLooper.idleMainLooper();
        assertTrue("the unlock broadcast leaves", another.isFinishing());
    }
}
