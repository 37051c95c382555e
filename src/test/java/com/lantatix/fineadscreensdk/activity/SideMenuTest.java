/*
 * Opens lock screens through LockScreenPages and clicks side menu rows found by their label
 * strings. The theme row starts ThemeSelectActivityV2 at once. Inside withPin, which sets the PIN
 * 1234 for the lambda, the settings row instead shows the pad in ll_lock and starts nothing until
 * 1234 is typed, and only then starts ScreenSettingActivity.
 */
package com.lantatix.fineadscreensdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jalvano.feature.activity.ThemeSelectActivityV2;
import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.config.Constants;
import com.lantatix.fineadscreensdk.screenlock.ScreenLockPassView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import testsupport.LockScreenPages;

/** The lock screen's side menu opens the themes and the settings; with a PIN set, settings open only after the PIN. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {

    @Test
    public void menuOpensThemesAndSettingsThePinComingFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ScreenActivity lockScreen = LockScreenPages.lockScreen(app, Constants.CONTENTS_CATEGORY_BRAVOLOR);
        // Rows are matched by their label, so changing the string resource changes which row is
        // clicked.
        LockScreenPages.menuRow(lockScreen, lockScreen.getString(R.string.fassdk_screen_menu_theme)).performClick();
        assertEquals(ThemeSelectActivityV2.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        LockScreenPages.withPin(app, "1234", () -> {
            ScreenActivity locked = LockScreenPages.lockScreen(app, Constants.CONTENTS_CATEGORY_BRAVOLOR);
            LockScreenPages.menuRow(locked, locked.getString(R.string.fassdk_screen_menu_setting)).performClick();
            // One second of looper time lets the pad appear before its visibility is read.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            ViewGroup lock = locked.findViewById(R.id.ll_lock);
            assertEquals(View.VISIBLE, lock.getVisibility());
            assertNull("nothing opens before the PIN", shadowOf(app).getNextStartedActivity());

            // The pad is taken as the first child of ll_lock, and its keys are matched by label,
            // one click for each digit.
            ScreenLockPassView pad = (ScreenLockPassView) lock.getChildAt(0);
            for (char digit : "1234".toCharArray()) {
                for (int i = 0; i < pad.passLockView.getChildCount(); i++) {
                    Button key = (Button) pad.passLockView.getChildAt(i);
                    if (key.getText().toString().equals(String.valueOf(digit))) key.performClick();
                }
            }
            // Lets the pad check the typed PIN before the started activity is read.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Intent settings = shadowOf(app).getNextStartedActivity();
            assertEquals(ScreenSettingActivity.class.getName(), settings.getComponent().getClassName());
        });
    }
}
