/*
 * Builds a mid-term forecast card. init reads the mid-term JSON from DetailWeatherData, shows its
 * base time, turns the forecasts array into MidTermForecast objects with Gson, and adds one
 * inflated row per day to a container. For each day, createForecastDate turns the parsed date into
 * labels, and createForecastView fills the row's weekday, date, am/pm icons, precipitation text
 * and min/max temperatures. createForecastView also records each row's weekday, date and
 * temperature-container views in three shared lists. A one-shot global layout listener then gives
 * those views in every row the largest measured width, so the columns line up. init sets
 * timeZoneId and compact before any row is built, and both helper methods read them.
 */
package com.valdavia.weatherlibrary.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.ImageLoader2;
import com.lantatix.common.util.ResourceLoader;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import weather.data.DetailWeatherData;
import e8.MidTermForecast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import weather2.JsonUtil;
import weather2.ThemeColorManager;
import weather2.WeatherUtil;

public class WeatherDetailMiddleForecastView extends WeatherCommonCardView{

    /**
     * Looks up layouts, views, strings and drawables by resource name; the rows and the card are
     * built through it.
     */
    public final ResourceLoader resources;
    public final WeatherUtil weatherUtil;

    /**
     * These three lists are filled one entry per row by createForecastView. The layout listener in
     * init reads them by shared index and takes its loop bound from the size of dayOfWeekViews.
     */
    public final ArrayList<TextView> dayOfWeekViews = new ArrayList<>();
    public final ArrayList<TextView> dateViews = new ArrayList<>();
    public final ArrayList<LinearLayout> tempContainers = new ArrayList<>();
    /**
     * Set by init. When it is non-empty and differs from the device zone, createForecastDate
     * treats the request as coming from another zone and shows plain dates instead of relative
     * ones.
     */
    public String timeZoneId;
    /**
     * Set by init. When true, the am/pm labels keep their layout text, and the pm icon is looked
     * up with the same flags as the am icon.
     */
    public boolean compact;

    /**
     * Date labels for one row. createForecastDate fills either relativeDay or the
     * fullDate/month/day group and leaves the rest null. createForecastView shows the first
     * non-empty of relativeDay, fullDate, then month.day.
     */
    public static class ForecastDate{
        public final String month;
        public final String day;
        public final String dayOfWeek;
        public final String relativeDay;
        public final String fullDate;

        public ForecastDate(String month, String day, String dayOfWeek, String relativeDay, String fullDate){
            this.month = month;
            this.day = day;
            this.dayOfWeek = dayOfWeek;
            this.relativeDay = relativeDay;
            this.fullDate = fullDate;
        }
    }

    public WeatherDetailMiddleForecastView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        resources = ResourceLoader.createInstance(context);
        weatherUtil = WeatherUtil.getInstance();
    }

    /**
     * Inflates one row and fills it from the forecast. If the date or the forecast is null, the
     * inflated view is returned unfilled with its layout defaults. isFromToday reveals the am/pm
     * labels; init passes true only for the first row. Any exception during filling is logged, and
     * the partly filled row is still returned.
     */
    public final View createForecastView(ForecastDate forecastDate, MidTermForecast midTermForecast, boolean isFromToday){
        View forecastView = resources.inflateLayout(getContext(), "weatherlib_forecast_middle");
        if(forecastView != null && forecastDate != null && midTermForecast != null){
            try {
                if(isFromToday){
                    TextView amText = (TextView) resources.findViewById(forecastView, "tv_middle_forecast_am_text");
                    TextView pmText = (TextView) resources.findViewById(forecastView, "tv_middle_forecast_pm_text");

                    if(amText != null) {
                        amText.setVisibility(View.VISIBLE);
                        if(!compact) {
                            amText.setText(resources.getString("weatherlib_detail_time_day_text"));
                        }
                    }
                    if(pmText != null) {
                        pmText.setVisibility(View.VISIBLE);
                        if(!compact) {
                            pmText.setText(resources.getString("weatherlib_detail_time_night_text"));
                        }
                    }
                }

                TextView dayText = (TextView) resources.findViewById(forecastView, "tv_middle_forecast_dayofweek");
                TextView dateText = (TextView) resources.findViewById(forecastView, "tv_middle_forecast_date");
                if (dayText != null && dateText != null) {
                    if (!TextUtils.isEmpty(forecastDate.dayOfWeek)) {
                        dayText.setText(forecastDate.dayOfWeek);
                        // Weekend coloring compares the weekday text with the same string
                        // resources that createForecastDate uses, so only Sunday and Saturday get
                        // their theme colors.
                        if(resources.getString("weatherlib_day_of_week_sun").equals(forecastDate.dayOfWeek)){
                            dayText.setTextColor(ThemeColorManager.getInstance(getContext()).getModeColor("weatherlib_week_sun_text"));
                            dateText.setTextColor(ThemeColorManager.getInstance(getContext()).getModeColor("weatherlib_week_sun_day_text"));
                        }
                        else if(resources.getString("weatherlib_day_of_week_sat").equals(forecastDate.dayOfWeek)){
                            dayText.setTextColor(ThemeColorManager.getInstance(getContext()).getModeColor("weatherlib_week_sat_text"));
                            dateText.setTextColor(ThemeColorManager.getInstance(getContext()).getModeColor("weatherlib_week_sat_day_text"));
                        }
                    }
                    // Fallback order, for example: relativeDay "today" wins if present. Otherwise
                    // fullDate is shown. Otherwise month "3" and day "07" give "3.07".
                    if (!TextUtils.isEmpty(forecastDate.relativeDay)) {
                        dateText.setText(forecastDate.relativeDay);
                    } else if (!TextUtils.isEmpty(forecastDate.fullDate)) {
                        dateText.setText(forecastDate.fullDate);
                    } else if (!TextUtils.isEmpty(forecastDate.month) && !TextUtils.isEmpty(forecastDate.day)) {
                        dateText.setText(forecastDate.month + "." + forecastDate.day);
                    }

                    // The day and date views are added at the end of the try block together with
                    // the temp container, so an exception part-way leaves the lists the same length.
                }

                ImageView amImage = (ImageView) resources.findViewById(forecastView, "iv_middle_forecast_am");
                ImageView pmImage = (ImageView) resources.findViewById(forecastView, "iv_middle_forecast_pm");

                // An icon code of -1 means no icon was supplied, so a code is derived from the am
                // precipitation type and sky values instead.
                int iconX = midTermForecast.getWeatherIconAm();
                if (iconX == -1) {
                    iconX = weatherUtil.getWeatherStateCodeKr(midTermForecast.getPtyAm(), midTermForecast.getSkyAm());
                }
                int iconY = midTermForecast.getWeatherIconPm();
                if (iconY == -1) {
                    iconY = weatherUtil.getWeatherStateCodeKr(midTermForecast.getPtyPm(), midTermForecast.getSkyPm());
                }

                ImageLoader2.getPicasso(getContext()).load(resources.drawable.get(weatherUtil.getSkyImageResource(getContext(), false, true, false, iconX, -1))).into(amImage);
                int drawableId;
                // In non-compact mode the pm icon request sets the fourth flag to true. The am
                // icon and the compact pm icon pass false.
                if(compact){
                    drawableId = resources.drawable.get(weatherUtil.getSkyImageResource(getContext(), false, true, false, iconY, -1));
                }
                else{
                    drawableId = resources.drawable.get(weatherUtil.getSkyImageResource(getContext(), false, true, true, iconY, -1));
                }
                ImageLoader2.getPicasso(getContext()).load(drawableId).into(pmImage);

                TextView amPrecipitationText = (TextView) resources.findViewById(forecastView, "tv_middle_forecast_am_precipitation_probability");
                TextView pmPrecipitationText = (TextView) resources.findViewById(forecastView, "tv_middle_forecast_pm_precipitation_probability");
                int amPrecipitationProbability = midTermForecast.getPrecipitationProbabilityAm();
                int pmPrecipitationProbability = midTermForecast.getPrecipitationProbabilityPm();
                // The probability is shown when it is at least 60 or the icon code is in a fixed
                // set. For example, 40 with icon code 5 shows 40 through the percent format
                // string. 40 with a code outside the set leaves the view at its layout visibility.
                if (amPrecipitationText != null && (amPrecipitationProbability >= 60 || iconX == 8 || iconX == 13 || iconX == 9 || iconX == 14 || iconX == 10 || iconX == 15 || iconX == 5 || iconX == 6 || iconX == 7 || iconX == 17 || iconX == 22)) {
                    amPrecipitationText.setVisibility(View.VISIBLE);
                    amPrecipitationText.setText(String.format(Locale.getDefault(), resources.getString("weatherlib_percent_unit_text"), amPrecipitationProbability));
                }
                if (pmPrecipitationText != null && (pmPrecipitationProbability >= 60 || iconY == 8 || iconY == 13 || iconY == 9 || iconY == 14 || iconY == 10 || iconY == 15 || iconY == 5 || iconY == 6 || iconY == 7 || iconY == 17 || iconY == 22)) {
                    pmPrecipitationText.setVisibility(View.VISIBLE);
                    pmPrecipitationText.setText(String.format(Locale.getDefault(), resources.getString("weatherlib_percent_unit_text"), pmPrecipitationProbability));
                }
                TextView minTempText = (TextView) resources.findViewById(forecastView, "tv_middle_forecast_min_temp");
                TextView maxTempText = (TextView) resources.findViewById(forecastView, "tv_middle_forecast_max_temp");
                float minTemp = midTermForecast.getMinTemperature();
                float maxTemp = midTermForecast.getMaxTemperature();
                if (minTempText != null && maxTempText != null) {
                    // Temperatures at or below -100 count as missing and show the null text. For
                    // example, -100.0 shows the null text, while -99.5 is converted to a unit
                    // string.
                    if (minTemp <= -100.0F) {
                        minTempText.setText(resources.getString("weatherlib_null_text"));
                    }
                    else {
                        minTempText.setText(weatherUtil.convertWeatherUnitText(getContext(), 0, minTemp));
                    }

                    if (maxTemp <= -100.0F) {
                        maxTempText.setText(resources.getString("weatherlib_null_text"));
                    }
                    else {
                        maxTempText.setText(weatherUtil.convertWeatherUnitText(getContext(), 0, maxTemp));
                    }
                }
                if (dayText != null && dateText != null) {
                    dayOfWeekViews.add(dayText);
                    dateViews.add(dateText);
                }
                tempContainers.add((LinearLayout) resources.findViewById(forecastView, "ll_middle_forecast_temp_container"));

            }
            catch (Exception e){
                LogUtil.printStackTrace(e);
            }
        }
        return forecastView;
    }

    /**
     * Builds the labels for one date. "Today" is used for the current day, and "tomorrow" only for
     * the Korean language. Otherwise the date is formatted with the locale's best month-day
     * pattern, plus a month number and a zero-padded day. The request counts as from another zone
     * when timeZoneId is non-empty and differs from the device zone, ignoring case; relative
     * labels are then never used.
     */
    public final ForecastDate createForecastDate(Date time){
        Calendar nowDate = Calendar.getInstance();
        String timeZoneId = this.timeZoneId;
        boolean requestByAnotherTimeZone = false;
        if(!TextUtils.isEmpty(timeZoneId) && !nowDate.getTimeZone().getID().equalsIgnoreCase(timeZoneId)){
            requestByAnotherTimeZone = true;
        }
        // Cloning keeps the device time zone for cal, so both calendars read their fields in the
        // same zone.
        Calendar cal = (Calendar) nowDate.clone();
        cal.setTime(time);

        String datePattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "Mdd");
        SimpleDateFormat dateFormat = weatherUtil.getTimeZoneDateFormat(datePattern, null);

        String relativeDay = null;
        String month = null;
        String day = null;
        String fullDate = null;
        // Only the day-of-month field is compared with the device's current date.
        if(cal.get(Calendar.DATE) == nowDate.get(Calendar.DATE)){
            // these locales always show the full date instead of "today"
            if(!requestByAnotherTimeZone && !Locale.FRENCH.getLanguage().equals(Locale.getDefault().getLanguage())
                    && !"mn".equals(Locale.getDefault().getLanguage())
                    && !"vi".equals(Locale.getDefault().getLanguage())
                    && !"ru".equals(Locale.getDefault().getLanguage())){
                relativeDay = resources.getString("weatherlib_today");
            }
            else{
                fullDate = dateFormat.format(cal.getTime());
                // Calendar.MONTH is zero-based, so one is added. For example, March on the 7th
                // gives month "3" and day "07".
                month = String.valueOf(cal.get(Calendar.MONTH) + 1);
                day = String.format(Locale.getDefault(), "%02d", cal.get(Calendar.DATE));
            }
        }
        else{
            // nowDate is moved one day ahead so the next check can recognise the day after today.
            nowDate.add(Calendar.DATE, 1);
            if(requestByAnotherTimeZone || !Locale.KOREAN.getLanguage().equalsIgnoreCase(Locale.getDefault().getLanguage())
                    || cal.get(Calendar.DATE) != nowDate.get(Calendar.DATE)){
                fullDate = dateFormat.format(cal.getTime());
                month = String.valueOf(cal.get(Calendar.MONTH) + 1);
                day = String.format(Locale.getDefault(), "%02d", cal.get(Calendar.DATE));
            }
            else{
                relativeDay = resources.getString("weatherlib_tomorrow");
            }
        }

        String dayOfWeek = null;
        // The weekday string comes from one of seven resources; createForecastView later compares
        // it with the Sunday and Saturday strings.
        switch (cal.get(Calendar.DAY_OF_WEEK)){
            case Calendar.SUNDAY : dayOfWeek = resources.getString("weatherlib_day_of_week_sun"); break;
            case Calendar.SATURDAY : dayOfWeek = resources.getString("weatherlib_day_of_week_sat"); break;
            case Calendar.MONDAY : dayOfWeek = resources.getString("weatherlib_day_of_week_mon"); break;
            case Calendar.TUESDAY : dayOfWeek = resources.getString("weatherlib_day_of_week_tue"); break;
            case Calendar.WEDNESDAY : dayOfWeek = resources.getString("weatherlib_day_of_week_wed"); break;
            case Calendar.THURSDAY : dayOfWeek = resources.getString("weatherlib_day_of_week_thu"); break;
            case Calendar.FRIDAY : dayOfWeek = resources.getString("weatherlib_day_of_week_fri"); break;
        }
        return new ForecastDate(month, day, dayOfWeek, relativeDay, fullDate);
    }

    /**
     * Builds the whole card from detailWeatherData. Nothing is shown or replaced when the mid-term
     * JSON is empty. timeZoneId and compact are stored here before any row helper runs.
     */
    @SuppressLint("SimpleDateFormat")
    public void init(DetailWeatherData detailWeatherData, String timeZoneId, boolean compact){
        JsonObject midTermForecasts = detailWeatherData.getMidTermForecasts();
        if(!JsonUtil.getInstance().isJsonEmpty(midTermForecasts)){
            View forecastView = resources.inflateLayout(getContext(), "weatherlib_detail_view_middle_forecast");

            this.timeZoneId = timeZoneId;
            this.compact = compact;
            // baseTime is parsed with the pattern yyyyMMddHHmm and reformatted with the locale's
            // best year-month-day hour-minute pattern. If parsing fails, the error is logged and
            // the base time label keeps its layout text.
            String baseDateString = JsonUtil.getInstance().getAsString(midTermForecasts, "baseTime");
            try {
                SimpleDateFormat baseDateFormat = weatherUtil.getTimeZoneDateFormat("yyyyMMddHHmm", null);
                Date baseDate = baseDateFormat.parse(baseDateString);

                String dateTimePattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "yyyy.MM.dd HH:mm");
                SimpleDateFormat dateFormat = weatherUtil.getTimeZoneDateFormat(dateTimePattern, null);
                if(baseDate != null) {
                    String baseDateText = dateFormat.format(baseDate);
                    if(forecastView != null) {
                        TextView baseTimeText = (TextView) resources.findViewById(forecastView, "tv_middle_forecast_base_time");
                        if(baseTimeText != null){
                            baseTimeText.setText(baseDateText);
                        }
                    }
                }
            }
            catch (ParseException e){
                LogUtil.printStackTrace(e);
            }

            JsonArray midTermForecastsJson = JsonUtil.getInstance().getAsJsonArray(midTermForecasts, "forecasts");
            if(midTermForecastsJson != null && midTermForecastsJson.size() > 0) {
                Gson gson = new Gson();
                // The TypeToken carries the generic list type through erasure, so Gson maps each
                // array element to a MidTermForecast.
                ArrayList<MidTermForecast> midTermForecastList = gson.fromJson(midTermForecastsJson, new TypeToken<ArrayList<MidTermForecast>>(){}.getType());
                if(midTermForecastList != null && !midTermForecastList.isEmpty()){
                    if(forecastView != null){
                        LinearLayout forecastContainer = (LinearLayout) resources.findViewById(forecastView, "ll_middle_forecast_container");
                        if(forecastContainer != null){
                            for (int i=0; i<midTermForecastList.size(); i++){
                                MidTermForecast midTermForecast = midTermForecastList.get(i);
                                // Each fcstDate is parsed as yyyyMMdd. A forecast whose date fails
                                // to parse is logged and skipped, and the later rows are still
                                // added.
                                SimpleDateFormat dateFormat = weatherUtil.getTimeZoneDateFormat("yyyyMMdd", null);
                                try {
                                    Date time = dateFormat.parse(midTermForecast.getFcstDate());
                                    ForecastDate forecastDate = createForecastDate(time);

                                    boolean isFromToday = i == 0;

                                    // The first row takes its min/max from the detail data when
                                    // the value is above -100, rounded and replacing the
                                    // forecast's own values. For example, 12.6 becomes 13.
                                    if(i == 0){
                                        if(detailWeatherData.getMinTemp() > -100.0F){
                                            midTermForecast.setMinTemperature(Math.round(detailWeatherData.getMinTemp()));
                                        }
                                        if(detailWeatherData.getMaxTemp() > -100.0F){
                                            midTermForecast.setMaxTemperature(Math.round(detailWeatherData.getMaxTemp()));
                                        }
                                    }

                                    View itemView = createForecastView(forecastDate, midTermForecast, isFromToday);
                                    forecastContainer.addView(itemView);
                                }
                                catch (ParseException e){
                                    LogUtil.printStackTrace(e);
                                }
                            }

                            // give every row's columns the width of the widest one
                            forecastContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    // The listener removes itself on the first layout, so the
                                    // width pass runs once. Without this, setting layout params
                                    // would trigger another layout and call it again.
                                    forecastContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                    int dateOfWeekWidth = 0;
                                    int dateWidth = 0;
                                    int maxTempWidth = 0;

                                    // The first pass finds the widest measured weekday, date and
                                    // temperature container across all rows. For example, date
                                    // widths of 40, 52 and 48 give 52 for every row.
                                    for (int i=0; i<dayOfWeekViews.size(); i++) {
                                        dateOfWeekWidth = Math.max(dateOfWeekWidth, dayOfWeekViews.get(i).getWidth());
                                        dateWidth = Math.max(dateWidth, dateViews.get(i).getWidth());
                                        maxTempWidth = Math.max(maxTempWidth, tempContainers.get(i).getWidth());
                                    }

                                    for (int i=0; i<dayOfWeekViews.size(); i++){
                                        // The cast requires these views to sit directly inside a
                                        // ConstraintLayout in the row layout.
                                        ConstraintLayout.LayoutParams dateOfWeekParams = (ConstraintLayout.LayoutParams) dayOfWeekViews.get(i).getLayoutParams();
                                        dateOfWeekParams.width = dateOfWeekWidth;
                                        dayOfWeekViews.get(i).setLayoutParams(dateOfWeekParams);
                                        ConstraintLayout.LayoutParams dateParams = (ConstraintLayout.LayoutParams) dateViews.get(i).getLayoutParams();
                                        dateParams.width = dateWidth;
                                        dateViews.get(i).setLayoutParams(dateParams);
                                        ConstraintLayout.LayoutParams tempsParams = (ConstraintLayout.LayoutParams) tempContainers.get(i).getLayoutParams();
                                        tempsParams.width = maxTempWidth;
                                        tempContainers.get(i).setLayoutParams(tempsParams);
                                    }
                                }
                            });

                        }
                    }
                }
                // When the forecasts array is non-empty, the typeface is applied and the card
                // replaces any previous content, even if no row was added.
                GraphicsUtil.setTypepace(forecastView);
                this.removeAllViews();
                this.addView(forecastView);
            }
        }
    }

}
