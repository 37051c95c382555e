/*
 * Walks one whole flow in a fixed order. The intro starts the lock screen, which starts
 * EnglishScreenService and the setup; the setup's lock and permission steps are answered by hand,
 * and their results are fed back with receiveResult followed by pause and resume. The first lock
 * screen is then destroyed and the service is run directly, and screen-off broadcasts reach it
 * while the telephony shadow reports a ringing call, then an idle one. Every step takes its intent
 * from the application's started-activity queue through next(), so anything left in that queue
 * shifts all later steps.
 */
package com.lantatix.fineadscreensdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.lantatix.fineadscreensdk.api.ScreenAPI;
import com.lantatix.fineadscreensdk.config.Constants;
import com.lantatix.fineadscreensdk.service.EnglishScreenService;
import com.pelrivik.bravolor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;


import database.SettingsDatabase;
import testsupport.MainLooper;
import testsupport.SharedStandIn;

/** After the first start (lock None, permissions allowed), the lock screen's service keeps an alarm to start it again and opens the lock screen on the first chosen content when the screen turns off, but not during a call. */
@RunWith(RobolectricTestRunner.class)
public class ScreenOffTest {

    /**
     * Waits up to 10 s, checking every 200 ms, for any started activity, then takes it off the
     * queue. It fails unless that activity is the expected class, so one unexpected activity
     * breaks this step and the ones after it.
     */
    private static Intent next(Application app, Class<?> expected) throws InterruptedException {
        MainLooper.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 10000, 200);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void afterTheFirstStartScreenOffOpensTheLockScreenOnTheFirstContent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ScreenAPI.instance = null;   // kept per process; each test is a fresh one
        // Cleared as well, so the database is opened afresh for this run.
        SettingsDatabase.instance = null;
        SharedStandIn.get().pointAppAtMe();
        // Overlays are allowed before the launch, so the permission step sees overlay permission
        // as given.
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildActivity(ScreenIntroActivity.class).setup();
        ActivityController<ScreenActivity> first = Robolectric.buildActivity(ScreenActivity.class, next(app, ScreenActivity.class)).setup();
        // Taken now but only run after the first lock screen is destroyed.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals("the lock screen starts its service", EnglishScreenService.class.getName(), service.getComponent().getClassName());

        // the first-run setup: lock None, then the permission dialog's Allow
        Intent setupStep = next(app, ScreenInitCheckActivity.class);
        ActivityController<ScreenInitCheckActivity> setup = Robolectric.buildActivity(ScreenInitCheckActivity.class, setupStep).setup();
        Intent lockStep = next(app, ScreenSetLockActivity2.class);
        Robolectric.buildActivity(ScreenSetLockActivity2.class, lockStep).setup().get().findViewById(R.id.bt_lock_none).performClick();
        // The lock step's OK is delivered by hand, and the pause and resume after it let the setup
        // act on it and start the permission step.
        shadowOf(setup.get()).receiveResult(lockStep, Activity.RESULT_OK, null);
        setup.pause().resume();
        Intent permStep = next(app, PermCheckActivity.class);
        PermCheckActivity perm = Robolectric.buildActivity(PermCheckActivity.class, permStep).setup().get();
        // Lets the permission activity show its dialog before getLatestAlertDialog reads it.
        ShadowLooper.idleMainLooper();
        View dialog = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        ((TextView) dialog.findViewById(R.id.bt_ok)).performClick();
        // The request made after OK is answered with every permission granted, both in the app
        // shadow and through the activity's own callback.
        ShadowActivity.PermissionsRequest asked = shadowOf(perm).getLastRequestedPermission();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        perm.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        shadowOf(setup.get()).receiveResult(permStep, Activity.RESULT_OK, null);
        setup.pause().resume();
        // With both steps returned OK, the setup must be finishing.
        assertTrue("setup is done", setup.get().isFinishing());
        while (shadowOf(app).getNextStartedActivity() != null) ;   // the permission request's own screen
        // The setup's OK goes back to the first lock screen, which must then load the first chosen
        // content before it is torn down.
        shadowOf(first.get()).receiveResult(setupStep, Activity.RESULT_OK, null);
        first.pause().resume();
        MainLooper.idleUntil(() -> first.get().contentsLoader != null, 10000, 50);
        assertEquals("the lock screen goes on with the first chosen content", Constants.CONTENTS_CATEGORY_BRAVOLOR, first.get().contentsLoader.getContentsCategory());
        first.pause().stop().destroy();

        // Creates the service from the intent the lock screen used, and runs one start with flags
        // 0 and start id 1.
        Robolectric.buildService(EnglishScreenService.class, service).create().startCommand(0, 1);
        // the service keeps an alarm that starts it again should it be stopped
        Intent restart = shadowOf(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(EnglishScreenService.class.getName(), restart.getComponent().getClassName());
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

        // While a call rings, screen-off must start nothing.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertNull("not over a ringing call", shadowOf(app).getNextStartedActivity());

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Intent opened = next(app, ScreenActivity.class);
        // Defaults to true, so a missing extra also counts as lock mode.
        assertTrue("opened as the lock (the default)", opened.getBooleanExtra("lockmode", true));
        ScreenActivity lockScreen = Robolectric.buildActivity(ScreenActivity.class, opened).setup().get();
        // Waits up to 10 s for the content loader to exist before reading its category.
        MainLooper.idleUntil(() -> lockScreen.contentsLoader != null, 10000, 50);
        assertEquals("the first chosen content", Constants.CONTENTS_CATEGORY_BRAVOLOR, lockScreen.contentsLoader.getContentsCategory());
    }
}
