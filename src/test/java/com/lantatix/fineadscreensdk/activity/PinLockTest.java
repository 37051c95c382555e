/*
 * Exercises the PIN flow of ScreenSetLockActivity2 by clicking the keypad buttons inside
 * ScreenLockPassView, then reading the pad's title text and the SettingsDatabase. setAndCheck
 * first sets a PIN in the default mode, then opens the activity again in MODE_CHANGE and checks
 * that the lock choices appear only after the stored PIN. The test method wraps this in
 * try/finally, so the shared database is left with no lock even when an assertion fails.
 */
package com.lantatix.fineadscreensdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lantatix.fineadscreensdk.config.Constants;
import com.lantatix.fineadscreensdk.screenlock.ScreenLockPassView;
import com.lantatix.util.RManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import database.SettingsDatabase;

/** A PIN is set by typing it twice (a different second entry is refused), then checked before it can be changed. */
@RunWith(RobolectricTestRunner.class)
public class PinLockTest {

    @Test
    public void pinIsSetTwiceThenChecked() {
        SettingsDatabase database = SettingsDatabase.getDatabase(RuntimeEnvironment.getApplication());
        try {
            setAndCheck(database);
        } finally {
            // the settings database lives for the whole run: no lock for the tests after this one
            database.enableLock(false);
            database.setLockMethod(Constants.LOCK_METHOD_NONE);
            database.setLockPassword("");
        }
    }

    /**
     * The order is required: the change step checks against the PIN that the set step stored.
     */
    private static void setAndCheck(SettingsDatabase database) {
        ScreenSetLockActivity2 setup = Robolectric.buildActivity(ScreenSetLockActivity2.class).setup().get();
        // Choosing the PIN method puts the pad into fl_lock, so passView can only be called after
        // this click.
        setup.findViewById(RManager.getID(setup, "bt_lock_pin")).performClick();
        ScreenLockPassView pad = passView(setup);

        type(pad, "1234");
        assertEquals("Enter the PIN once more", pad.titleView.getText().toString());
        // A second entry that differs is refused, and the pad asks again. The third entry is
        // compared with the first, so 1234 then succeeds.
        type(pad, "1235");
        assertEquals("The PINs differ. Enter it once more.", pad.titleView.getText().toString());
        type(pad, "1234");
        // Matching entries must store the PIN, set the password method, enable the lock and end
        // with RESULT_OK.
        assertEquals("1234", database.getLockPassword());
        assertEquals(Constants.LOCK_METHOD_PASSWORD, database.getLockMethod());
        assertTrue(database.isLockEnable());
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());

        Intent change = new Intent(RuntimeEnvironment.getApplication(), ScreenSetLockActivity2.class)
                .putExtra(ScreenSetLockActivity2.EXTRA_MODE, ScreenSetLockActivity2.MODE_CHANGE);
        ScreenSetLockActivity2 changing = Robolectric.buildActivity(ScreenSetLockActivity2.class, change).setup().get();
        View methods = changing.findViewById(RManager.getID(changing, "ll_lock_method"));
        ScreenLockPassView check = passView(changing);
        // A wrong PIN shows an error and keeps the method choices hidden.
        type(check, "0000");
        assertEquals("Wrong PIN", check.titleView.getText().toString());
        assertEquals(View.GONE, methods.getVisibility());
        type(check, "1234");
        assertEquals("the right PIN opens the lock choices", View.VISIBLE, methods.getVisibility());
    }

    private static ScreenLockPassView passView(Activity activity) {
        // Takes the pad to be the first child of fl_lock; any other first child makes the cast
        // throw ClassCastException.
        return (ScreenLockPassView) ((ViewGroup) activity.findViewById(RManager.getID(activity, "fl_lock"))).getChildAt(0);
    }

    /** Presses each digit on the pad, then lets the pad's 100 ms steps run. */
    private static void type(ScreenLockPassView pad, String digits) {
        // For each digit, every child of passLockView whose label equals that digit is clicked. A
        // digit with no matching key is skipped without failing, and every child must be a Button.
        for (char digit : digits.toCharArray()) {
            for (int i = 0; i < pad.passLockView.getChildCount(); i++) {
                Button key = (Button) pad.passLockView.getChildAt(i);
                if (key.getText().toString().equals(String.valueOf(digit))) key.performClick();
            }
        }
        // One second of looper time covers the pad's 100 ms steps after the last digit.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
