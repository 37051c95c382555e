/*
 * Builds the weather summary for the lock screen and the notification from the stored weather of
 * the screen place, and tells listeners when it changes. getWeatherNotiData reads the place key,
 * its stored result and its place record from PlaceDataManager, then asks WeatherUtil for the icon
 * set, the dust grade, its text and its colour. updateWeatherNotiData and a successful
 * forceUpdateWeatherData both send the local broadcast with ACTION_WEATHER_DATA_CHANGE, and the
 * former also refreshes the notification. getInstance hands out one shared instance.
 */
package com.valdavia.weatherlibrary;

import android.content.Context;
import android.text.TextUtils;

import com.lantatix.common.util.CommonUtil;
import com.lantatix.util.LogUtil;
import com.ralvarel.english.util.TNotificationManager;
import com.valdavia.weatherlibrary.data.WeatherNotiData;

import weather.WeatherLibraryManager;
import weather.data.PlaceData;
import weather.data.PlaceDataResult;
import weather.listener.ForceWeatherListener;
import weather2.PlaceDataManager;
import weather2.WeatherUtil;

/**
 * The weather the lock screen and the notification show: built from the stored weather of the
 * screen's place, refreshed on demand, and announced by a local broadcast.
 */
public class WeatherNotiManager {
    public static final String ACTION_WEATHER_DATA_CHANGE = "com.valdavia.weatherlibrary.ActionWeatherDataChange";
    /** Error code of notification data without stored weather. */
    public static final int ERROR_NO_DATA = 1;

    /**
     * Created lazily by getInstance; the class holds no other state.
     */
    private static WeatherNotiManager instance;

    /**
     * Synchronized so that two threads asking at the same time cannot each create an instance.
     */
    public static synchronized WeatherNotiManager getInstance() {
        if (instance == null) instance = new WeatherNotiManager();
        return instance;
    }

    /** Tells the screens that the weather changed. */
    public void sendLocalBroadcast(Context context) {
        CommonUtil.sendLocalBroadcast(context, ACTION_WEATHER_DATA_CHANGE);
    }

    /** The home place changed or its weather came in: the screens and the notification refresh. */
    public void updateWeatherNotiData(Context context) {
        sendLocalBroadcast(context);
        TNotificationManager.updateNotification(context);
    }

    /**
     * The screen place's (the home place, else the current one) stored weather as notification data: icons, temperatures, place and dust
     * grade, the dust colour for the background theme (WeatherNotiData.SIMPLE_BACKGROUND or
     * WEATHER_BACKGROUND). Without stored weather the data carries ERROR_NO_DATA.
     */
    public WeatherNotiData getWeatherNotiData(Context context, int theme) {
        PlaceDataManager database = PlaceDataManager.getInstance(context);
        String key = database.getScreenPlaceKey();
        // with no home chosen, the current place, whose weather the weather card fetches
        if (TextUtils.isEmpty(key)) key = PlaceDataManager.CUR_PLACE_KEY;
        PlaceDataResult result = database.getScreenWeatherData(key);
        if (result == null) {
            WeatherNotiData empty = new WeatherNotiData();
            empty.setErrorCode(ERROR_NO_DATA);
            return empty;
        }
        WeatherUtil util = WeatherUtil.getInstance();
        // Temperatures are rounded with Math.round, which rounds halves up: 23.5 becomes 24 and
        // -2.5 becomes -2. The rounded current value also chooses the icons.
        int temp = Math.round(result.getCurTemp());
        WeatherNotiData data = util.getNotiImageData(context, util.getIsNight(context, key), temp, result.getWeatherStateCode(), result.getLunAge());
        data.setCurTemp(temp);
        data.setMinTemp(Math.round(result.getMinTemp()));
        data.setMaxTemp(Math.round(result.getMaxTemp()));
        PlaceData place = database.getPlaceData(key);
        // The address comes from the stored result when that has text, else from the saved place
        // record, and stays null when neither has one.
        data.setAddress(!TextUtils.isEmpty(result.getAddressText()) ? result.getAddressText() : place == null ? null : place.getAddress());
        // isAirKorea is true only when the place's stored time zone is exactly Asia/Seoul. It is
        // passed to getDustGrade together with the PM10 and PM2.5 values and grades.
        boolean isAirKorea = "Asia/Seoul".equals(database.getPlaceTimeZone(key));
        int grade = util.getDustGrade(result.getPm10Value(), result.getPm25Value(), result.getPm10Grade(), result.getPm25Grade(), isAirKorea);
        data.setDustText(util.getDustGradeText(context, grade));
        int color = util.getGradeColor(context, grade);
        // The same grade colour is stored for the default mode and the dark mode; setDustColor is
        // given true only for the WEATHER_BACKGROUND theme.
        data.setDefDustColor(color);
        data.setDkModeDustColor(color);
        data.setDustColor(theme == WeatherNotiData.WEATHER_BACKGROUND);
        return data;
    }

    /** Fetches the screen place's weather now; the listener hears whether it came. */
    public void forceUpdateWeatherData(final Context context, final ForceWeatherListener listener) {
        try {
            WeatherLibraryManager manager = new WeatherLibraryManager(context);
            // Only a successful fetch sends the change broadcast, while a listener, when one is
            // given, hears both outcomes.
            manager.getForceWeatherData(isSuccess -> {
                if (isSuccess) sendLocalBroadcast(context);
                if (listener != null) listener.onResponse(isSuccess);
            });
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            if (listener != null) listener.onResponse(false);
        }
    }
}
