/*
 * Feeds Firebase data messages to FineScreenFirebaseService and follows them through
 * AppNoticeManager to the screens they open. A popup notice is stored, shown by AppNoticeActivity
 * and consumed when its button is pressed. handleClickAction maps each action string either to a
 * named activity or to a view of the URL. An UPDATE_APP command becomes a notification whose
 * intent opens FineAppUpdateActivity. Each test first clears the static AppNoticeManager instance,
 * so notices stored by one test do not carry into the next.
 */
package com.lantatix.fineadscreensdk.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.jalvano.feature.activity.ThemeSelectActivityV2;
import com.lantatix.fineadscreensdk.activity.AppNoticeActivity;
import com.lantatix.fineadscreensdk.activity.ScreenActivity;
import com.lantatix.fineadscreensdk.push.FineScreenFirebaseService;
import com.lantatix.notice.FineAppUpdateActivity;
import com.valdavia.weatherlibrary.activity.WeatherContentsActivity;
import com.lantatix.util.RManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import testsupport.MainLooper;

/** A pushed popup notice reaches the notice store, the lock screen's notice screen shows it, and its button runs its action once; each kind of action opens its screen; a pushed update is offered in a notification that opens the update screen. */
@RunWith(RobolectricTestRunner.class)
public class AppNoticeTest {

    /**
     * Builds a data message whose param field holds one POPUP_DEFAULT notice with id 31 and the
     * given action. The notice time is formatted as yyyyMMddHHmm in the default locale and set one
     * minute in the past, so that time has already passed when the service receives the message.
     */
    private static RemoteMessage push(String action) {
        String when = new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault()).format(new Date(System.currentTimeMillis() - 60_000L));
        Bundle bundle = new Bundle();
        bundle.putString("param", "{\"appNotifications\":[{\"notificationId\":31,\"notificationTime\":\"" + when
                + "\",\"notificationTemplateId\":\"POPUP_DEFAULT\",\"values\":{\"title\":\"New photo themes\",\"text\":\"Still pictures for your lock screen\","
                + "\"buttonText\":\"Open\",\"action\":\"" + action + "\"}}]}");
        return new RemoteMessage(bundle);
    }

    @Test
    public void pushedPopupNoticeIsShownAndItsButtonOpensItsScreenOnce() {
        AppNoticeManager.instance = null;
        FineScreenFirebaseService service = Robolectric.buildService(FineScreenFirebaseService.class).create().get();
        service.onMessageReceived(push("finescreen://photoTheme/recommend?type=still"));
        // Drained so that any work the service posted to the main looper has run before the store
        // is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(AppNoticeManager.getInstance(RuntimeEnvironment.getApplication()).hasNoticePopup());

        // setup() takes the activity through create, start and resume, so its title and button are
        // filled from the stored notice.
        AppNoticeActivity activity = Robolectric.buildActivity(AppNoticeActivity.class).setup().get();
        assertEquals("New photo themes", ((TextView) activity.findViewById(RManager.getID(activity, "tv_title"))).getText().toString());
        TextView button = activity.findViewById(RManager.getID(activity, "bt_action"));
        assertEquals("Open", button.getText().toString());
        // The click must start the notice's screen, finish the activity and consume the notice, as
        // the asserts below check.
        button.performClick();

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ThemeSelectActivityV2.class.getName(), opened.getComponent().getClassName());
        // The action URL travels as an extra, so the theme screen can read the type from it.
        assertEquals("finescreen://photoTheme/recommend?type=still", opened.getStringExtra(ThemeSelectActivityV2.EXTRA_ACTION_URL));
        assertTrue(activity.isFinishing());
        assertFalse("a notice is shown once", AppNoticeManager.getInstance(RuntimeEnvironment.getApplication()).hasNoticePopup());
    }
    @Test
    public void eachNoticeActionOpensItsScreen() {
        AppNoticeManager.instance = null;
        Application app = RuntimeEnvironment.getApplication();
        AppNoticeManager notices = AppNoticeManager.getInstance(app);

        // Each accepted action returns true and leaves one started intent, taken in order from the
        // application's queue.
        assertTrue(notices.handleClickAction("finescreen://screen"));
        assertEquals(ScreenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(notices.handleClickAction("finescreen://photoTheme/search?type=gif&keyword=cat"));
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(ThemeSelectActivityV2.class.getName(), search.getComponent().getClassName());
        assertEquals("finescreen://photoTheme/search?type=gif&keyword=cat", search.getStringExtra(ThemeSelectActivityV2.EXTRA_ACTION_URL));
        assertTrue(notices.handleClickAction("finescreen://weather"));
        assertEquals(WeatherContentsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // A web address is opened by its URI as the intent's data rather than by a named activity.
        assertTrue(notices.handleClickAction("https://example.org/notice"));
        assertEquals(Uri.parse("https://example.org/notice"), shadowOf(app).getNextStartedActivity().getData());
        // An empty action opens nothing and returns false.
        assertFalse("no action", notices.handleClickAction(""));
    }

    @Test
    public void pushedUpdateIsNotifiedAndOpensTheUpdateScreenOnItsUrl() throws Exception {
        AppNoticeManager.instance = null;
        // The update command is JSON carried as a string inside the attachment field, so
        // JSONObject.quote escapes it before it is embedded.
        String update = "{\"command\":{\"type\":\"UPDATE_APP\",\"data\":{\"minAppVersion\":\"1.0.0\",\"latestAppVersion\":\"1.2.0\","
                + "\"updateURL\":\"https://play.google.com/store/apps/details?id=com.pelrivik.bravolor\",\"isEnabled\":true,"
                + "\"noti\":{\"title\":\"Update\",\"desc\":\"Version 1.2.0 is out\"}}}}";
        Bundle bundle = new Bundle();
        bundle.putString("param", "{\"attachment\":" + org.json.JSONObject.quote(update) + "}");
        FineScreenFirebaseService service = Robolectric.buildService(FineScreenFirebaseService.class).create().get();
        service.onMessageReceived(new RemoteMessage(bundle));
        // Drains the main looper so the service's handling of the command has run before the
        // manager is asked to notify.
        ShadowLooper.idleMainLooper();

        Application app = RuntimeEnvironment.getApplication();
        // doNotify posts the stored update, and the wait lasts until the notification manager
        // lists it as active.
        AppNoticeManager.getInstance(app).doNotify();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        MainLooper.idleUntil(() -> notifications.getActiveNotifications().length > 0, 10000, 20);
        // The notification is looked up by the fixed id the update notice is posted under.
        Notification shown = shadowOf(notifications).getNotification(1947350);
        assertEquals("Update", shadowOf(shown).getContentTitle().toString());

        // The saved intent of the pending intent is what tapping the notification would launch.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        // With the keyguard reported locked, the update screen is expected to finish at once and
        // still start a view of the update URL.
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        FineAppUpdateActivity screen = Robolectric.buildActivity(FineAppUpdateActivity.class, open).create().get();
        assertTrue(screen.isFinishing());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.pelrivik.bravolor"), shadowOf(app).getNextStartedActivity().getData());
    }
}
