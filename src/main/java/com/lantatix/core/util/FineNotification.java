package com.lantatix.core.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

/**
 * Holds notification settings, usually filled by Builder. show() loads images and builds the
 * notification on a worker thread, then posts it through a Handler of the calling thread.
 */
public class FineNotification {

    public static final long DELAY_NOTIFICATION = 2000L;

    public Context context;
    public String  contentTitle;
    public String  contentText;
    public int     smallIcon;
    public int     color;
    public Uri largeIconUri;
    public Uri bigPictureUri;
    public int     notificationId;
    /**
     * Used only as the channel importance on Android O and later.
     */
    public int     importance 	= NotificationManager.IMPORTANCE_DEFAULT;
    /**
     * Applied only when a big picture is loaded.
     */
    public int     priority 	= 0; // 기본 priority = 0
    /**
     * Milliseconds between building the notification and posting it.
     */
    public long    notiDelay 	= 0;
    public boolean autoCancel  = true;
    public boolean ongoing     = false;
    public boolean sound;
    public boolean vibrate;
    public PendingIntent pendingIntent;
    public NotificationManager notificationManager;

    public FineNotification(Context context) {
        this.context = context;
    }

    /**
     * The manager from the first call is cached; later calls ignore their context.
     */
    public final NotificationManager getNotificationManager(Context context) {
        if (notificationManager == null)
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        return notificationManager;
    }

    public final PendingIntent createPendingIntent() {

        // A PendingIntent set through the Builder takes precedence over this default, which opens
        // the app's ACTION_MAIN activity. notificationId is the request code, so different ids
        // keep distinct PendingIntents.
        if (pendingIntent == null) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setPackage(context.getPackageName());
            pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        return pendingIntent;
    }

    public void show() {
        try {
            // Taken here, on the calling thread, because the worker thread has no Looper. If the
            // caller has none either, the handler is null and nothing is posted.
            final Handler handler = CommonUtil.getSafeHandler();
            // The Glide loads below block until the image is ready, so they must not run on the
            // main thread.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {

                        // If channel setup failed the builder is null, the next call throws into
                        // the catch below, and nothing is shown.
                        NotificationCompat.Builder builder = createBuilder(context, sound, vibrate);
                        builder.setAutoCancel(autoCancel);
                        builder.setOngoing(ongoing);
                        builder.setSmallIcon(smallIcon);
                        builder.setContentTitle(contentTitle);
                        builder.setContentText(contentText);
                        builder.setColor(color);

                        // Each image is loaded in its own try, so a failed image still leaves a
                        // notification without it.
                        try {
                            if (largeIconUri != null) {
                                Bitmap bitmap = GlideHelper.getCircleBitmap(context, largeIconUri);
                                if (bitmap != null)
                                    builder.setLargeIcon(bitmap);
                            }
                        } catch (Exception e) {
                            Logger.printStackTrace(e);
                        }

                        try {
                            if (bigPictureUri != null) {

                                Bitmap bitmap = GlideHelper.getBitmap(context, bigPictureUri);
                                if (bitmap != null) {
                                    NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle(builder);
                                    style.setBigContentTitle(contentTitle);
                                    style.setSummaryText(contentText);
                                    style.bigPicture(bitmap);
                                    // Hides the large icon in the expanded view, leaving only the
                                    // big picture.
                                    style.bigLargeIcon(null);

                                    builder.setStyle(style);

                                    // Priority is set only in this branch, so without a big
                                    // picture the builder keeps its default priority.
                                    builder.setPriority(priority);
                                }
                            }
                        } catch (Exception e) {
                            Logger.printStackTrace(e);
                        }

                        // Returns the PendingIntent from the Builder if one was set, otherwise
                        // creates the default.
                        PendingIntent pendingIntent = getPendingIntent(FineNotification.this);
                        builder.setContentIntent(pendingIntent);

                        // Build a new notification object.
                        Notification notification = builder.build();

                        // ringtone and vibrator
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                            // Before O, sound and vibration come from these defaults; from O on,
                            // the channel chosen in createBuilder decides them.
                            if (vibrate)
                                notification.defaults |= Notification.DEFAULT_VIBRATE;
                            if (sound)
                                notification.defaults |= Notification.DEFAULT_SOUND;
                        }

                        // Publish the notification.
                        notifyDelayed(FineNotification.this, context, notificationId, notification, handler, notiDelay);
                    } catch (Exception e) {
                        Logger.printStackTrace(e);
                    }
                }
            };
            thread.start();
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    public static void notifyDelayed(FineNotification manager, Context context, int notificationId, Notification notification, Handler handler, long notiDelay) {
        manager.postNotification(context, notificationId, notification, handler, notiDelay);
    }

    public static PendingIntent getPendingIntent(FineNotification manager) {
        return manager.createPendingIntent();
    }

    public static NotificationManager obtainNotificationManager(FineNotification manager, Context context) {
        return manager.getNotificationManager(context);
    }

    public static PendingIntent setPendingIntent(FineNotification manager, PendingIntent pendingIntent) {
        manager.pendingIntent = pendingIntent;
        return pendingIntent;
    }

    /**
     * builder
     */
    public static class Builder {

        /**
         * build() returns this same instance each time, so later setter calls still change it.
         */
        public final FineNotification notification;

        /**
         * @param context A context.
         */
        public Builder(Context context) {
            notification = new FineNotification(context);
        }

        /**
         * @return An {@link FineNotification} instance.
         */
        public FineNotification build() {
            return notification;
        }

        /**
         * @param isAutoCancel A boolean, determines if the notification is auto cancelable.
         * @return The currently used {@link Builder}.
         */
        public Builder setAutoCancel(boolean isAutoCancel) {
            notification.autoCancel = isAutoCancel;
            return this;
        }

        /**
         * @param bigPictureUri A Uri, the image shown in the expanded notification.
         * @return The currently used {@link Builder}.
         */
        public Builder setBigPicture(Uri bigPictureUri) {
            notification.bigPictureUri = bigPictureUri;
            return this;
        }

        /**
         * @param color An integer corresponding to a color, set as the notification's color.
         * @return The currently used {@link Builder}.
         */
        public Builder setColor(int color) {
            notification.color = color;
            return this;
        }

        /**
         * @param contentIntent A PendingIntent, launched when notification is hit.
         * @return The currently used {@link Builder}.
         */
        public Builder setContentIntent(PendingIntent contentIntent) {
            // Replaces the default PendingIntent that opens the app.
            setPendingIntent(notification, contentIntent);
            return this;
        }

        /**
         * @param content A String, the main content text of the notification.
         * @return The currently used {@link Builder}.
         */
        public Builder setContentText(String content) {
            notification.contentText = content;
            return this;
        }

        /**
         * @param title A String, the title of the notification.
         * @return The currently used {@link Builder}.
         */
        public Builder setContentTitle(String title) {
            notification.contentTitle = title;
            return this;
        }

        /**
         * @param importance An int, the importance of the notification channel.
         * @return The currently used {@link Builder}.
         */
        public Builder setImportance(int importance) {
            // Takes effect only as the channel importance on O and later.
            notification.importance = importance;
            return this;
        }

        /**
         * @param largeIconUri The large icon set for the Notification.
         * @return The currently used {@link Builder}.
         */
        public Builder setLargeIcon(Uri largeIconUri) {
            notification.largeIconUri = largeIconUri;
            return this;
        }

        /**
         * @param delay A long, goes through given milliseconds before shows up the notification.
         * @return The currently used {@link Builder}.
         */
        public Builder setNotiDelay(long delay) {
            // Milliseconds.
            notification.notiDelay = delay;
            return this;
        }

        /**
         * @param notiID An int, unique identifier of the current notification.
         * @return The currently used {@link Builder}.
         */
        public Builder setNotiID(int notiID) {
            // Posting again with the same id replaces the shown notification; the id is also the
            // default PendingIntent's request code.
            notification.notificationId = notiID;
            return this;
        }

        /**
         * @param ongoing A boolean, determines if the notification is ongoing.
         * @return The currently used {@link Builder}.
         */
        public Builder setOngoing(boolean ongoing) {
            notification.ongoing = ongoing;
            return this;
        }

        /**
         * @param priority An int, sets the required priority for the notification.
         * @return The currently used {@link Builder}.
         */
        public Builder setPriority(int priority) {
            // Only applied when a big picture is set.
            notification.priority = priority;
            return this;
        }

        /**
         * @param smallIcon An int, the small icon of the notification.
         * @return The currently used {@link Builder}.
         */
        public Builder setSmallIcon(int smallIcon) {
            notification.smallIcon = smallIcon;
            return this;
        }

        /**
         * @param sound A boolean, shows if the notification makes sound or not.
         * @return The currently used {@link Builder}.
         */
        public Builder setSound(boolean sound) {
            notification.sound = sound;
            return this;
        }

        /**
         * @param vibrate A boolean, shows if the notification makes vibrates or not.
         * @return The currently used {@link Builder}.
         */
        public Builder setVibrate(boolean vibrate) {
            notification.vibrate = vibrate;
            return this;
        }

    }

    /**
     * On O and later, picks one of four fixed channels by sound and vibration and registers it.
     * Re-creating an existing channel id does not change its sound or vibration, so those stay as
     * first set. Returns null if setup throws.
     */
    public NotificationCompat.Builder createBuilder(Context context, boolean isSound, boolean isVibe) {
        NotificationCompat.Builder builder = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                String channel_id = getChannelId(isSound, isVibe);

                builder = new NotificationCompat.Builder(context, channel_id);

                NotificationChannel notificationChannel = new NotificationChannel(
                        channel_id,
                        context.getApplicationInfo().loadLabel(context.getPackageManager()),
                        this.importance);

                NotificationManager nm = this.getNotificationManager(context);

                notificationChannel.setShowBadge(false);

                if (channel_id.equalsIgnoreCase(NOTI_CHANNEL_ALL)) {
                    notificationChannel.enableVibration(true);
                    notificationChannel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, null);
                } else if (channel_id.equalsIgnoreCase(NOTI_CHANNEL_SOUND_ONLY)) {
                    notificationChannel.enableVibration(false);
                    notificationChannel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, null);
                } else if (channel_id.equalsIgnoreCase(NOTI_CHANNEL_VIBE_ONLY)) {
                    notificationChannel.enableVibration(true);
                    notificationChannel.setSound(null, null);

                } else {
                    notificationChannel.enableVibration(false);
                    notificationChannel.setSound(null, null);
                }

                Logger.e("channel_id : " + channel_id);

                nm.createNotificationChannel(notificationChannel);

            } else {

                // Before O there are no channels, so the channel-less constructor is used.
                builder = new NotificationCompat.Builder(context);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return builder;
    }

    /**
     * Does nothing without a handler. The post runs on the handler's thread after delay
     * milliseconds.
     */
    public final void postNotification(final Context context, final int notificationId, final Notification notification, final Handler handler, final long delay) {
        if (handler != null) {
            try {
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            NotificationManager notiManager = obtainNotificationManager(FineNotification.this, context);
                            notiManager.notify(notificationId, notification);
                        } catch (Exception e) {
                            Logger.printStackTrace(e);
                        }
                    }

                }, delay);
            } catch (Exception e) {
                Logger.printStackTrace(e);
            }
        }
    }

    // notification channel ids
    private static final String NOTI_CHANNEL_ALL = "CHANNEL_NOTI_ALL";
    private static final String NOTI_CHANNEL_SOUND_ONLY = "CHANNEL_NOTI_SOUND_ONLY";
    private static final String NOTI_CHANNEL_VIBE_ONLY = "CHANNEL_NOTI_VIBE_ONLY";
    private static final String NOTI_CHANNEL_NONE = "CHANNEL_NOTI_NONE";

    /**
     * Sound and vibe both true gives CHANNEL_NOTI_ALL; neither gives CHANNEL_NOTI_NONE. Each
     * combination needs its own channel because sound and vibration are fixed per channel.
     */
    public static String getChannelId(boolean isSound, boolean isVibe) {

        String channel_id;

        if (isSound && isVibe) {
            channel_id = NOTI_CHANNEL_ALL;
        } else if (isSound) {
            channel_id = NOTI_CHANNEL_SOUND_ONLY;
        } else if (isVibe) {
            // 진동 울림.
            channel_id = NOTI_CHANNEL_VIBE_ONLY;
        } else {
            channel_id = NOTI_CHANNEL_NONE;
        }

        return channel_id;
    }

}
