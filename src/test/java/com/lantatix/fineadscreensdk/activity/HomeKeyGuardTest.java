/*
 * Checks the home-key guard over the lock screen. The test opens the lock screen through
 * LockScreenPages and turns on disableHomeButton in the stored server config. It then sends the
 * home-key system broadcast and checks the guard that ScreenActivity keeps in its static field.
 * Finally it touches the guard and expects the lock screen to finish. The static field is cleared
 * afterwards, so no later test sees this guard.
 */
package com.lantatix.fineadscreensdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.config.Constants;
import com.lantatix.fineadscreensdk.view.FineSDKLockView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import testsupport.LockScreenPages;

/** With the config server's disableHomeButton, the home key over the lock screen brings up the guard over it, which a touch closes along with the lock screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeKeyGuardTest {

    @Test
    public void homeKeyShowsTheGuardAndATouchLeaves() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Gives the app a package icon, so the guard has an app icon to display.
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), new ColorDrawable(Color.BLUE));
        ScreenActivity lockScreen = LockScreenPages.lockScreen(app, Constants.CONTENTS_CATEGORY_BRAVOLOR);
        android.content.SharedPreferences config = app.getSharedPreferences("fine_screen_config", Context.MODE_PRIVATE);
        // Adds the flag to the JSON already stored, keeping the other server settings as they are.
        JSONObject served = new JSONObject(config.getString("serverConfig", "{}")).put("disableHomeButton", true);
        // commit writes synchronously, so the flag is stored before the broadcast is handled.
        config.edit().putString("serverConfig", served.toString()).commit();

        // This is the system broadcast Android sends when the home key is pressed; the reason
        // extra marks it as the home key.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        // Runs the broadcast's receiver and the work it posts, so the guard is on screen before
        // the checks.
        ShadowLooper.idleMainLooper();
        FineSDKLockView guard = ScreenActivity.sdkLockView;
        try {
            assertNotNull("the guard is over the screen", guard);
            assertTrue(guard.isAttachedToWindow());
            // The guard shows the app's name, taken from the app_name string.
            assertEquals(app.getString(R.string.app_name), ((TextView) guard.findViewById(R.id.tv_name)).getText().toString());
            // Showing the guard alone does not close the lock screen.
            assertFalse(lockScreen.isFinishing());

            long now = SystemClock.uptimeMillis();
            // A single touch-down inside the alert area at (10, 10) is enough; no touch-up is
            // sent.
            guard.findViewById(R.id.ll_homebutton_alert).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
            assertTrue("a touch leaves the lock screen", lockScreen.isFinishing());
        } finally {
            if (guard != null) guard.dismiss();
            // Clears the static field, so a later test does not find this guard still set.
            ScreenActivity.sdkLockView = null;
        }
    }
}
