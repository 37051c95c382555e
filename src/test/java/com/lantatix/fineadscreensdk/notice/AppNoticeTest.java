package com.lantatix.fineadscreensdk.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.jalvano.feature.activity.ThemeSelectActivityV2;
import com.lantatix.fineadscreensdk.activity.AppNoticeActivity;
import com.lantatix.fineadscreensdk.push.FineScreenFirebaseService;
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

/** J85, J87, J88: a pushed popup notice reaches the notice store, the lock screen's notice screen shows it, and its button runs its action once. */
@RunWith(RobolectricTestRunner.class)
public class AppNoticeTest {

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
        ShadowLooper.idleMainLooper();
        assertTrue(AppNoticeManager.getInstance(RuntimeEnvironment.getApplication()).hasNoticePopup());

        AppNoticeActivity activity = Robolectric.buildActivity(AppNoticeActivity.class).setup().get();
        assertEquals("New photo themes", ((TextView) activity.findViewById(RManager.getID(activity, "tv_title"))).getText().toString());
        TextView button = activity.findViewById(RManager.getID(activity, "bt_action"));
        assertEquals("Open", button.getText().toString());
        button.performClick();

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ThemeSelectActivityV2.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra(ThemeSelectActivityV2.EXTRA_MODE, -1));
        assertTrue(activity.isFinishing());
        assertFalse("a notice is shown once", AppNoticeManager.getInstance(RuntimeEnvironment.getApplication()).hasNoticePopup());
    }
}
