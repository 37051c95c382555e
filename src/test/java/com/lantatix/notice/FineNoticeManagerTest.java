/*
 * Drives a FineNoticeManager subclass with push payloads built in the test. The first test sends a
 * notice stamped one hour ago and checks that it is stored, that an alarm is scheduled, and that
 * it is offered for the default popup. After clearing, it sends one stamped 25 hours ago, which is
 * stored but not offered and also counted as completed. The second test feeds an UPDATE_APP
 * attachment and checks the update popup's text and the link its button starts.
 */
package com.lantatix.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pelrivik.bravolor.R;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** A push's notices are stored, an alarm is set while the service is off, and a notice expires 24 h after its time. */
@RunWith(RobolectricTestRunner.class)
public class FineNoticeManagerTest {

    /** The notice manager as an app gives it: every device is a target, clicks are not handled here. */
    static class Notices extends FineNoticeManager {
        Notices(Context context) {
            super(context);
        }

        @Override
        public boolean handleClickAction(String actionValue) {
            return false;
        }

        @Override
        public boolean isUnUseUser(long freeUseTimeTopic) {
            return true;
        }
    }

    /**
     * An empty receiver whose class is handed to handleFCMMessage as the alarm's target. The test
     * checks only that an alarm is scheduled, never that it fires.
     */
    public static class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /**
     * Builds a one-notice push with a numeric id and the NOTIBAR_DEFAULT template. The time is
     * formatted as yyyyMMddHHmm in the default locale and time zone, so seconds are dropped and
     * the stamp is exact only to the minute.
     */
    private static String payload(int id, long time) {
        String when = new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault()).format(new Date(time));
        return "{\"appNotifications\":[{\"notificationId\":" + id + ",\"notificationTime\":\"" + when
                + "\",\"notificationTemplateId\":\"NOTIBAR_DEFAULT\",\"values\":{\"title\":\"New words\",\"text\":\"10 new words today\"}}]}";
    }

    @Test
    public void noticeIsStoredWithAnAlarmAndExpiresAfterADay() {
        Context context = RuntimeEnvironment.getApplication();
        Notices notices = new Notices(context);
        // now is read once, so both stamps are offsets from the same instant. 60*60*1000 =
        // 3,600,000 ms is one hour back, and 25*60*60*1000 = 90,000,000 ms is 25 hours back, one
        // hour past the 24 h span.
        long now = System.currentTimeMillis();

        // With false as the second argument, the manager schedules an alarm, which the next lines
        // check through the AlarmManager shadow.
        notices.handleFCMMessage(payload(7, now - 60 * 60 * 1000L), false, AlarmReceiver.class);
        assertEquals(1, notices.getOnGoingNotices().size());
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        // Notice 7 is one hour old, well within 24 h, so getAppNotice returns it for the default
        // popup style.
        assertEquals(7, notices.getAppNotice(FineNoticeManager.POPUP_STYLE_DEFAULT).notificationId);

        // The stored notices are cleared first, so the counts after the next push refer only to
        // notice 8.
        notices.clearReceivedData();
        notices.handleFCMMessage(payload(8, now - 25 * 60 * 60 * 1000L), true, AlarmReceiver.class);
        // Notice 8 still counts as ongoing, yet it is not offered as a popup and is also counted
        // among the completed notices, because its time is 25 hours back.
        assertEquals(1, notices.getOnGoingNotices().size());
        assertNull("a day-old notice is not shown", notices.getAppNotice(FineNoticeManager.POPUP_STYLE_DEFAULT));
        assertEquals(1, notices.getCompletedNotices().size());
    }

    /** An update push for the installed version shows the update popup with both versions; its button opens the update link. */
    @Test
    public void updatePushShowsThePopupWhoseButtonOpensTheLink() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Notices notices = new Notices(activity);
        // The attachment is a JSON string nested as a value, not a nested object. The popup later
        // shows 1.0.0 as installed, which lies within the push's 1.0.0 to 1.9.0 range, with 2.0.0
        // as the latest.
        notices.handleUpdate(new JSONObject().put("attachment", "{\"command\":{\"type\":\"UPDATE_APP\",\"data\":{\"isEnabled\":true,"
                + "\"minAppVersion\":\"1.0.0\",\"maxAppVersion\":\"1.9.0\",\"latestAppVersion\":\"2.0.0\",\"updateURL\":\"https://example.org/update\"}}}"));

        // With null as the third argument, showPopup still returns the dialog it shows, so its
        // views can be read directly.
        AlertDialog popup = notices.showPopup(activity, FineNoticeManager.POPUP_STYLE_DEFAULT, null);
        assertTrue(popup.isShowing());
        assertEquals("Installed: 1.0.0 / Latest: 2.0.0", ((TextView) popup.findViewById(R.id.text_version)).getText().toString());
        popup.findViewById(R.id.btn_update).performClick();
        // The update button starts an activity whose data is exactly the push's updateURL.
        assertEquals("https://example.org/update", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
