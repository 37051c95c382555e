/*
 * Builds ScreenInitCheckActivity after SharedStandIn.appConfigured and reads the order of the
 * setup steps from the activities it starts. The lock setup comes first. After that step's OK
 * result is delivered and the activity is paused and resumed, the permission check follows, so
 * each step starts only once the previous one has returned.
 */
package com.lantatix.fineadscreensdk.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testsupport.SharedStandIn;

/** The first-run setup asks for the lock first (the config asks to lock), then for the permissions, one step per return. */
@RunWith(RobolectricTestRunner.class)
public class SetupStepsTest {

    @Test
    public void setupOffersLockThenPermissions() throws Exception {
        SharedStandIn.appConfigured(RuntimeEnvironment.getApplication());

        ActivityController<ScreenInitCheckActivity> controller = Robolectric.buildActivity(ScreenInitCheckActivity.class).setup();
        ScreenInitCheckActivity setup = controller.get();
        Intent lock = shadowOf(setup).getNextStartedActivity();
        assertEquals("the lock step first", ScreenSetLockActivity2.class.getName(), lock.getComponent().getClassName());

        // Back from the lock screen's setup: the next step is the permission check.
        shadowOf(setup).receiveResult(lock, Activity.RESULT_OK, null);
        // The result is delivered by hand, and the resume that follows is when the setup goes on
        // to its next step.
        controller.pause().resume();
        Intent perm = shadowOf(setup).getNextStartedActivity();
        assertEquals("then the permissions", PermCheckActivity.class.getName(), perm.getComponent().getClassName());
    }
}
