/*
 * Checks that FineNotification.createBuilder registers one notification channel per combination of
 * sound and vibration. getChannelId maps each pair to its own id, and the test reads each channel
 * back from the NotificationManager to check its settings.
 */
package com.lantatix.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each sound and vibration choice of a notification gets its own channel, since a channel keeps them once made. */
@RunWith(RobolectricTestRunner.class)
public class FineNotificationChannelTest {

    @Test
    public void soundAndVibrationEachPickTheirChannel() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        FineNotification notification = new FineNotification(context);
        // Each pair is {sound, vibrate}, and together the four pairs cover every combination.
        boolean[][] choices = {{true, true}, {true, false}, {false, true}, {false, false}};
        for (boolean[] choice : choices) {
            notification.createBuilder(context, choice[0], choice[1]);
            NotificationChannel channel = manager.getNotificationChannel(FineNotification.getChannelId(choice[0], choice[1]));
            // The channel's vibration setting must match the vibrate flag it was created for.
            assertEquals(choice[1], channel.shouldVibrate());
            // Channels with sound use the system default notification sound; channels without it
            // have no sound at all.
            if (choice[0]) assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI, channel.getSound());
            else assertNull(channel.getSound());
        }
        // Four distinct channels show that no two combinations share an id; a shared id would
        // leave fewer channels.
        assertEquals(4, manager.getNotificationChannels().size());
    }
}
