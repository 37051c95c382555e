/*
 * Opens the lock screen on a content page through LockScreenPages, then calls the bottom bar's
 * right-button listener directly. It checks that ScoreManager's score rose by exactly 10 and that
 * the activity is finishing.
 */
package com.lantatix.fineadscreensdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lantatix.fineadscreensdk.config.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.remote.ScoreManager;
import testsupport.LockScreenPages;

/** Unlocking from a content page scores 10 and closes the lock screen. */
@RunWith(RobolectricTestRunner.class)
public class ScoreOnUnlockTest {

    @Test
    public void unlockFromAPageScoresTen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ScreenActivity lockScreen = (ScreenActivity) LockScreenPages.open(app, Constants.CONTENTS_CATEGORY_BRAVOLOR).getContext();
        // Read before the click, so the test holds for whatever score earlier tests left.
        long before = ScoreManager.getInstance(app).getScore();

        // The listener is called with a null view, so it must not use its argument.
        lockScreen.contentsLoader.getScreenBottomData().rightBtnClickListener.onClick(null);
        // Lets work posted by the click run before the score is read.
        ShadowLooper.idleMainLooper();

        assertEquals(before + 10, ScoreManager.getInstance(app).getScore());
        assertTrue(lockScreen.isFinishing());
    }
}
