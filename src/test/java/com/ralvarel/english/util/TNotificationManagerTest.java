package com.ralvarel.english.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import database.SettingsDatabase;

/** The ongoing notification: shown only when the user has it on, its buttons broadcasting the tabs TabReceiver opens. */
@RunWith(RobolectricTestRunner.class)
public class TNotificationManagerTest {

    @Test
    public void notificationFollowsTheSettingAndItsButtonsOpenTabs() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        SettingsDatabase.getDatabase(app).enableNotification(false);
        TNotificationManager.showNotification(app);
        assertNull(shadowOf(manager).getNotification(TNotificationManager.NOTI_ID));

        SettingsDatabase.getDatabase(app).enableNotification(true);
        TNotificationManager.showNotification(app);
        Notification shown = shadowOf(manager).getNotification(TNotificationManager.NOTI_ID);
        assertEquals(3, shown.actions.length);
        assertEquals("com.lantatix.fineadscreensdk.tab_news",
                shadowOf(shown.actions[2].actionIntent).getSavedIntent().getAction());
    }
}
