/*
 * Holds the weather values for one notification-style display: temperatures, an error code, the
 * resource names of icons and backgrounds, an address and the texts and colors for dust. Each
 * temperature starts at -100 and keeps that value until its setter runs. The dust color is derived
 * rather than set directly. `setDefDustColor` and `setDkModeDustColor` store two candidate colors,
 * and `setDustColor(boolean)` copies one of them into `dustColor`, so both should be stored before
 * that call. `getThemeDustColor` picks a candidate by background constant without touching
 * `dustColor`.
 */
package com.valdavia.weatherlibrary.data;

import android.graphics.Color;

import androidx.annotation.ColorInt;

public class WeatherNotiData {

    /**
     * Background constants that `getThemeDustColor` switches on: `SIMPLE_BACKGROUND` selects the
     * default dust color and `WEATHER_BACKGROUND` selects the dark-mode color.
     */
    public static final int SIMPLE_BACKGROUND = 0;
    public static final int WEATHER_BACKGROUND = 1;
    /**
     * -100 is what a reader gets for any temperature whose setter has not been called yet.
     */
    private int curTemp = -100;
    private int minTemp = -100;
    private int maxTemp = -100;
    private int errorCode;
    /**
     * Written only by `setDustColor(boolean)`, and it stays 0 until that runs.
     */
    @ColorInt
    private int dustColor;
    @ColorInt
    private int defDustColor;
    @ColorInt
    private int dkModeDustColor;
    private String statusWeatherIconResName;
    private String statusTempIconResName;
    private String weatherIconResName;
    private String weatherBgResName;
    private String address;
    private String tempChangeStr;
    private String dustText;
    private String dustTitleText;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getCurTemp() {
        return curTemp;
    }

    public void setCurTemp(int curTemp) {
        this.curTemp = curTemp;
    }

    public int getDkModeDustColor() {
        return dkModeDustColor;
    }

    public void setDkModeDustColor(int dkModeDustColor) {
        this.dkModeDustColor = dkModeDustColor;
    }

    /**
     * The chosen color is read at call time, so a later `setDefDustColor` or `setDkModeDustColor`
     * does not change `dustColor` until this method runs again.
     */
    public void setDustColor(boolean isDKTheme) {
        int dkModeDustColor = getDkModeDustColor();
        if (isDKTheme)
            this.dustColor = dkModeDustColor;
        else {
            this.dustColor = getDefDustColor();
        }
    }

    public int getDustColor() {
        return dustColor;
    }

    public void setDefDustColor(int defDustColor) {
        this.defDustColor = defDustColor;
    }

    /**
     * Private, so the default color is exposed only through `setDustColor(false)` or
     * `getThemeDustColor(SIMPLE_BACKGROUND)`.
     */
    private int getDefDustColor() {
        return defDustColor;
    }

    public int getMinTemp() {
        return minTemp;
    }

    public void setMinTemp(int minTemp) {
        this.minTemp = minTemp;
    }

    public int getMaxTemp() {
        return maxTemp;
    }

    public void setMaxTemp(int maxTemp) {
        this.maxTemp = maxTemp;
    }

    public void setWeatherIconResName(String weatherIconResName) {
        this.weatherIconResName = weatherIconResName;
    }

    public void setStatusWeatherIconResName(String statusWeatherIconResName) {
        this.statusWeatherIconResName = statusWeatherIconResName;
    }

    public void setStatusTempIconResName(String statusTempIconResName) {
        this.statusTempIconResName = statusTempIconResName;
    }

    public void setWeatherBgResName(String weatherBgResName) {
        this.weatherBgResName = weatherBgResName;
    }

    public String getStatusTempIconResName() {
        return statusTempIconResName;
    }

    public String getStatusWeatherIconResName() {
        return statusWeatherIconResName;
    }

    public String getWeatherIconResName() {
        return weatherIconResName;
    }

    public String getWeatherBgResName() {
        return weatherBgResName;
    }

    public String getTempChangeStr() {
        return tempChangeStr;
    }

    public void setTempChangeStr(String tempChangeStr) {
        this.tempChangeStr = tempChangeStr;
    }

    /**
     * Maps a background constant to a stored color without changing `dustColor`. For example,
     * theme 1 returns the dark-mode color and any unknown value such as 2 returns `Color.BLACK`.
     */
    @ColorInt
    public int getThemeDustColor(int theme) {
        switch (theme) {
            case SIMPLE_BACKGROUND:
                return getDefDustColor();
            case WEATHER_BACKGROUND:
                return getDkModeDustColor();
            default:
                return Color.BLACK;
        }
    }

    public String getDustText() {
        return dustText;
    }

    public void setDustText(String dustText) {
        this.dustText = dustText;
    }

    public String getDustTitleText() {
        return dustTitleText;
    }

    public void setDustTitleText(String dustTitleText) {
        this.dustTitleText = dustTitleText;
    }
}
