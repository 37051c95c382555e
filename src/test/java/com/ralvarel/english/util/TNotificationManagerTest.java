/*
 * Exercises the ongoing notification against the real settings database, configuration and content
 * sources, reading the posted notification back by NOTI_ID from the NotificationManager shadow.
 * notificationFor configures the app with a single chosen content and the notification on. text
 * reads the notification's EXTRA_TEXT. The four tests cover the on/off setting and action buttons,
 * the screen-on step to the next study item, the battery content following changes, and the idiom
 * content before its database exists.
 */
package com.ralvarel.english.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.BatteryManager;

import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.fineadscreensdk.config.Constants;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.BravolorContentsLoader;
import com.lantatix.fineadscreensdk.service.EScreenOnOffRecevier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import bravolor.BravolorStudyProvider;
import database.SettingsDatabase;
import idiom3.IdiomDatabase;
import testsupport.MainLooper;
import testsupport.SharedStandIn;

/** The ongoing notification: shown only when the user has it on, with the content's next item, its buttons broadcasting the tabs TabReceiver opens. */
@RunWith(RobolectricTestRunner.class)
public class TNotificationManagerTest {

    @Test
    public void notificationFollowsTheSettingAndItsButtonsOpenTabs() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // With the setting off, showNotification posts nothing under NOTI_ID.
        SettingsDatabase.getDatabase(app).enableNotification(false);
        TNotificationManager.showNotification(app);
        assertNull(shadowOf(manager).getNotification(TNotificationManager.NOTI_ID));

        SettingsDatabase.getDatabase(app).enableNotification(true);
        TNotificationManager.showNotification(app);
        Notification shown = shadowOf(manager).getNotification(TNotificationManager.NOTI_ID);
        // Three action buttons. The third one's pending intent wraps a broadcast with the news-tab
        // action.
        assertEquals(3, shown.actions.length);
        assertEquals("com.lantatix.fineadscreensdk.tab_news",
                shadowOf(shown.actions[2].actionIntent).getSavedIntent().getAction());
    }

    /** When the screen turns on with the lock off, the notification moves on to the content's next unseen item and shows it. */
    @Test
    public void screenOnShowsTheNextUnseenItem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = notificationFor(app, Constants.CONTENTS_CATEGORY_BRAVOLOR);
        // The content database is loaded before the study provider reads from it.
        new BravolorContentsLoader(app).initDatabase();
        BravolorStudyProvider provider = BravolorStudyProvider.getInstance(app);
        // The list table is built so that positions map to item ids through getIdFromPosition.
        provider.createListTable();
        provider.setOrder(0);
        // The lock screen is turned off, since this test covers the screen-on path with the lock
        // off.
        SettingsDatabase.getDatabase(app).enableLockScreen(false);

        // The expected title is that of position 1, the second item, and it is read before the
        // screen-on.
        String nextTitle = provider.getData(provider.getIdFromPosition(1)).getTitle();
        // The screen-on receiver is called directly with a SCREEN_ON intent.
        new EScreenOnOffRecevier().onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
        // The wait polls every 20 ms, for up to 5 s, until the notification shows that title.
        MainLooper.idleUntil(() -> nextTitle.equals(text(manager)), 5000, 20);

        assertEquals("the first page was seen, so the second item", provider.getIdFromPosition(1), provider.getNotiDataID());
        assertEquals(nextTitle, text(manager));
    }

    /** A content other than the study ones speaks through its own source: the battery's reading, refreshed as it changes. */
    @Test
    public void batteryContentShowsTheReadingAndFollowsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = notificationFor(app, Constants.CONTENTS_CATEGORY_OPTIMIZATION);
        BatteryManager battery = (BatteryManager) app.getSystemService(Context.BATTERY_SERVICE);
        // The status intent carries no level extra, so the 57% in the text can only come from this
        // capacity property.
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 57);
        // A sticky broadcast stays delivered for receivers registered later, such as one
        // registered while the notification is being built.
        app.sendStickyBroadcast(discharging());

        TNotificationManager.showNotification(app);
        ShadowLooper.idleMainLooper();
        // The text itself is the failure message, so a mismatch shows what was actually posted.
        assertTrue(text(manager), text(manager).startsWith("57% "));
        // The capacity changes to 56 and is broadcast again, and the notification must follow
        // without another showNotification call.
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 56);
        app.sendStickyBroadcast(discharging());
        ShadowLooper.idleMainLooper();
        assertTrue(text(manager), text(manager).startsWith("56% "));
    }

    /** Idioms chosen first, before any idiom lock screen opened their database: the notification names the content, never "null". */
    @Test
    public void idiomContentWithoutItsDatabaseShowsTheContentsName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = notificationFor(app, Constants.CONTENTS_CATEGORY_IDIOM);
        // the database as a new user's app has it, also where an earlier test in this run opened it
        IdiomDatabase idioms = IdiomDatabase.getInstance(app);
        // The open database and its path are kept so the finally block can restore them for later
        // tests in the same run.
        SQLiteDatabase opened = idioms.mSQLiteDatabase;
        String path = idioms.databasePath;
        // With no open database and the path pointed at the asset's name under the app's database
        // directory, the idiom database looks as it does before its first use.
        idioms.mSQLiteDatabase = null;
        idioms.databasePath = app.getDatabasePath(idioms.assetName).getAbsolutePath();
        try {
            TNotificationManager.showNotification(app);
            // The text must be exactly the category's name.
            assertEquals(Constants.CONTENTS_CATEGORY_IDIOM, text(manager));
        } finally {
            idioms.mSQLiteDatabase = opened;
            idioms.databasePath = path;
        }
    }

    /** The app configured with this one content chosen and the notification on; the notifications' manager. */
    private static NotificationManager notificationFor(Application app, String category) throws Exception {
        // List.of gives an immutable list, so it is copied into an ArrayList before it is handed
        // to the configuration.
        SharedStandIn.appConfigured(app);
        ConfigManager.getInstance(app).setSelectedContentsCategory(new ArrayList<String>(List.of(category)));
        SettingsDatabase.getDatabase(app).enableNotification(true);
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Only the discharging status is set; the battery level is left to the BatteryManager
     * property.
     */
    private static Intent discharging() {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING);
    }

    /**
     * Returns null when nothing is posted. String.valueOf turns a missing text into the string
     * "null", which the idiom test's equality check would catch.
     */
    private static String text(NotificationManager manager) {
        Notification shown = shadowOf(manager).getNotification(TNotificationManager.NOTI_ID);
        return shown == null ? null : String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT));
    }
}
