/*
 * Builds and posts the lock-screen app's notifications on one low-importance channel, creating the
 * channel before each post. The ongoing notification's text comes from getContentsCategory, which
 * picks the first configured content, and getContentsText, which reads that content's current
 * item. It falls back to the category name when there is nothing to show or the read fails. Its
 * tap and its buttons are broadcasts built by getActionIntent, each with its own request code. For
 * the battery content, the first read registers the battery receiver, whose changes call
 * updateNotification to repost the notification with fresh text.
 */
package com.ralvarel.english.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.lantatix.common.util.ResourceLoader;
import com.lantatix.fineadscreensdk.activity.SystemOverlayPermActivity2;
import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.fineadscreensdk.config.Constants;
import com.lantatix.fineadscreensdk.model.BranetoModel;
import com.lantatix.fineadscreensdk.model.IdiomModel;
import com.lantatix.fineadscreensdk.screen.loader.album.AlbumContentsData;
import com.lantatix.fineadscreensdk.screen.loader.album.AlbumNotiManager;
import com.lantatix.fineadscreensdk.screen.loader.domestictravel.DomesticTravelNotiData;
import com.lantatix.fineadscreensdk.screen.loader.domestictravel.DomesticTravelNotiManager;
import com.lantatix.fineadscreensdk.screen.loader.news.NewsNotiManager;
import com.lantatix.fineadscreensdk.screen.loader.optimizer.BatteryBroadcastReceiver;
import com.lantatix.fineadscreensdk.screen.loader.optimizer.OptimizerNotiData;
import com.lantatix.fineadscreensdk.util.BranetoNotiManager;
import com.lantatix.fineadscreensdk.util.BravolorNotiManager;
import com.lantatix.fineadscreensdk.util.IdiomNotiManager;

import com.valdavia.weatherlibrary.WeatherNotiManager;
import com.valdavia.weatherlibrary.data.WeatherNotiData;

import java.util.ArrayList;

import app.humor.HumorDatabase;

import database.SettingsDatabase;
import weather2.WeatherUtil;

/**
 * The lock-screen service's notifications: the ongoing one (also the foreground service's) with the
 * current item of the app's content, whose buttons open the app's tabs through TabReceiver, the flashlight one, and the reminder to allow
 * drawing over other apps.
 */
public final class TNotificationManager {
    /**
     * Three distinct ids, so the ongoing, flashlight and overlay notifications can stand side by
     * side and doNotifyCancel can remove one without the others.
     */
    public static final int NOTI_ID = 947349;
    public static final int NOTI_ID_FLASH = 947347;
    public static final int NOTI_ID_SYSTEM_OVERLAY = 947348;
    public static final String CHANNEL_ID = "fine_screen";
    /**
     * Every action string starts with this prefix; for example, "tab_dic" becomes the prefix
     * followed by tab_dic.
     */
    public static final String ACTION_PREFIX = "com.lantatix.fineadscreensdk.";

    private TNotificationManager() {
    }

    /** The broadcast TabReceiver turns into a tab (Constants.TAB_*) of the app. */
    public static PendingIntent getActionIntent(Context context, int actionId) {
        String action;
        switch (actionId) {
            case Constants.TAB_DIC: action = "tab_dic"; break;
            case Constants.TAB_TRANS: action = "tab_trans"; break;
            case Constants.TAB_NEWS: action = "tab_news"; break;
            case Constants.TAB_DIC_POPUP: action = "tab_dic_popup"; break;
            case Constants.TAB_TRANS_POPUP: action = "tab_trans_popup"; break;
            case Constants.TAB_SEARCH_POPUP: action = "tab_search_popup"; break;
            case Constants.TAB_FLASH: action = "tab_flash"; break;
            case Constants.TAB_RECOMMEND_APP: action = "tab_recommend_app"; break;
            // Any other id, TAB_MAIN included, maps to the app's main screen.
            default: action = "app_main"; break;
        }
        // setPackage keeps the broadcast inside this app; the package name also travels as an
        // extra.
        Intent intent = new Intent(ACTION_PREFIX + action).setPackage(context.getPackageName())
                .putExtra("package_name", context.getPackageName());
        // The action id doubles as the request code, so each button gets its own PendingIntent
        // instead of sharing one. FLAG_UPDATE_CURRENT refreshes the extras of an existing one, and
        // FLAG_IMMUTABLE stops other apps from changing it.
        return PendingIntent.getBroadcast(context, actionId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** The content the notification speaks for: the first the app's config offers, "" without one. */
    public static String getContentsCategory(Context context) {
        ArrayList<String> categories = ConfigManager.getInstance(context).getSelectedContentsCategory();
        // With no configured content this returns "", which getContentsText's default case hands
        // back unchanged.
        return categories.isEmpty() ? "" : categories.get(0);
    }

    /** The study item the notification shows for its content, else the content's name. */
    public static String getContentsText(Context context, String category) {
        try {
            switch (category) {
                case Constants.CONTENTS_CATEGORY_BRAVOLOR:
                    return BravolorNotiManager.getInstance(context).getBravolorModel().getTitle();
                case Constants.CONTENTS_CATEGORY_BRANETO:
                    BranetoModel character = BranetoNotiManager.getInstance(context).getBranetoModel();
                    return character.getHanja() + " " + character.getMeans() + " " + character.getSound();
                case Constants.CONTENTS_CATEGORY_IDIOM:
                    IdiomModel idiom = IdiomNotiManager.getInstance(context).getIdiomModel();
                    String idiomText = join(idiom.getSound(), idiom.getIdiom());
                    // An idiom with neither sound nor text joins to "", so the category name is
                    // shown instead.
                    return idiomText.isEmpty() ? category : idiomText;
                case Constants.CONTENTS_CATEGORY_WEATHER:
                    WeatherNotiData weather = WeatherNotiManager.getInstance().getWeatherNotiData(context, WeatherNotiData.SIMPLE_BACKGROUND);
                    // A nonzero error code means there is no usable weather, so the category name
                    // is shown.
                    if (weather.getErrorCode() != 0) return category;
                    // The address, the current temperature converted to the user's unit with a
                    // degree sign, and the dust text, joined by spaces; an empty address or dust
                    // text is left out.
                    return join(weather.getAddress(), WeatherUtil.getInstance().convertWeatherUnit(context, 0, weather.getCurTemp()) + "°", weather.getDustText());
                case Constants.CONTENTS_CATEGORY_ALBUM:
                    AlbumContentsData photo = AlbumNotiManager.getInstance(context).getAlbumNotiData();
                    // A photo with no id means there is no album item to show.
                    return photo.getId() == null ? category : join(photo.getDate(), photo.getAddress());
                case Constants.CONTENTS_CATEGORY_NEWS:
                    return NewsNotiManager.getInstance().getNewsNotiData(context).getTitle();
                case Constants.CONTENTS_CATEGORY_DOMESTIC_TRIP:
                    DomesticTravelNotiData travel = DomesticTravelNotiManager.getInstance(context).getDomesticTravelNotiData();
                    return join(travel.getTitle(), travel.getAddress());
                case Constants.CONTENTS_CATEGORY_HUMOR:
                    return HumorDatabase.getInstance(context).getNotiHumorData().getHumorTitle();
                case Constants.CONTENTS_CATEGORY_OPTIMIZATION:
                    OptimizerNotiData battery = getOptimizerNotiData(context);
                    // A negative percent means the receiver has no reading yet.
                    if (battery.getBatteryPercent() < 0) return category;
                    // Example: 80, "Charging" and "1h" give "80% Charging 1h".
                    return join(battery.getBatteryPercent() + "%", battery.getBatteryStatusText(), battery.getBatteryTimeText());
                default:
                    return category;
            }
        } catch (Exception e) {
            // the content's database is not there yet
            return category;
        }
    }

    /** The battery reading, kept by the battery receiver, which refreshes the notification on each change. */
    private static OptimizerNotiData getOptimizerNotiData(Context context) {
        BatteryBroadcastReceiver receiver = BatteryBroadcastReceiver.getInstance();
        // A null listener marks the first call. Registering only then keeps a single registration,
        // and afterwards each battery change reposts the notification with new text.
        if (receiver.notiBatteryListener == null) {
            receiver.setOnNotiBatteryReceiverListener(() -> updateNotification(context));
            // The receiver is registered on the application context, so it outlives whatever
            // context the caller passed.
            receiver.registerBatteryReceiver(context.getApplicationContext());
        }
        // A new data object is filled on every call from the receiver's latest values.
        OptimizerNotiData data = new OptimizerNotiData();
        data.setBatteryPercent(receiver.getBatteryPercent());
        data.setBatteryStatusText(receiver.getBatteryStatusText());
        data.setBatteryTimeText(receiver.getBatteryTimeText());
        return data;
    }

    /** The parts that are there, with a space between. */
    private static String join(String... parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            // Null and empty parts are skipped, and a space goes only between kept parts: ("a",
            // "", null, "b") gives "a b", and all-empty parts give "".
            if (TextUtils.isEmpty(part)) continue;
            if (text.length() > 0) text.append(' ');
            text.append(part);
        }
        return text.toString();
    }

    public static Notification getFGServiceNotification(Context context) {
        // On Android 8.0 and up the channel must exist before posting; creating it again with the
        // same id keeps the existing one.
        createChannel(context);
        CharSequence appName = context.getApplicationInfo().loadLabel(context.getPackageManager());
        // The body shows the current content item under the app's name, and a tap on it takes
        // getActionIntent's default, main-screen case.
        return builder(context)
                .setContentTitle(appName)
                .setContentText(getContentsText(context, getContentsCategory(context)))
                .setContentIntent(getActionIntent(context, Constants.TAB_MAIN))
                .setOngoing(true)
                .addAction(0, text(context, "tnoti_dic"), getActionIntent(context, Constants.TAB_DIC))
                .addAction(0, text(context, "tnoti_trans"), getActionIntent(context, Constants.TAB_TRANS))
                .addAction(0, text(context, "tnoti_news"), getActionIntent(context, Constants.TAB_NEWS))
                .build();
    }

    /** Shows (or refreshes) the ongoing notification when the user has it on. */
    public static void showNotification(Context context) {
        // The user's notification setting is checked only here; getFGServiceNotification builds
        // the notification whatever the setting.
        if (!SettingsDatabase.getDatabase(context).isNotificationEnabled()) return;
        // Posting with the same id replaces the notification in place, which is how
        // updateNotification refreshes it.
        manager(context).notify(NOTI_ID, getFGServiceNotification(context));
    }

    public static void updateNotification(Context context) {
        showNotification(context);
    }

    /** The flashlight is on: a notification whose tap turns it off. */
    public static void showNotificationFlash(Context context) {
        createChannel(context);
        // Its own id lets it be cancelled apart from the main notification; a tap sends the flash
        // action broadcast.
        manager(context).notify(NOTI_ID_FLASH, builder(context)
                .setContentTitle(text(context, "tnoti_flash"))
                .setContentIntent(getActionIntent(context, Constants.TAB_FLASH))
                .setOngoing(true)
                .build());
    }

    /** Reminds the user to let the app draw over other apps; a tap opens that setting. */
    public static void doNotifySystemOverlayNoti(Context context, int type) {
        createChannel(context);
        // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an Activity.
        Intent intent = new Intent(context, SystemOverlayPermActivity2.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The type is the request code, so each type keeps its own PendingIntent, and auto-cancel
        // removes the reminder once it is tapped.
        manager(context).notify(NOTI_ID_SYSTEM_OVERLAY, builder(context)
                .setContentTitle(text(context, "tnoti_overlay"))
                .setContentIntent(PendingIntent.getActivity(context, type, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true)
                .build());
    }

    public static void doNotifyCancel(Context context, int id) {
        manager(context).cancel(id);
    }

    private static String text(Context context, String name) {
        return ResourceLoader.createInstance(context).getString(name);
    }

    private static NotificationCompat.Builder builder(Context context) {
        // An app without an icon gets a system icon, because a notification needs a small icon.
        int icon = context.getApplicationInfo().icon;
        // Low priority on older systems matches the channel's low importance on newer ones.
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.ic_dialog_info)
                .setPriority(NotificationCompat.PRIORITY_LOW);
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static void createChannel(Context context) {
        // Channels exist only from Android 8.0; before that the builder's priority applies
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager(context).createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_LOW));
        }
    }
}
