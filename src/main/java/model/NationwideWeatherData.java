/*
 * Mutable bean for one city on the weather map. It holds coordinates and three parallel groups of
 * sky, pty, icon and temperature values, for day, night and the present. Every field has a plain
 * getter and setter with no checks, so each group must be filled on its own.
 */
package model;

/** One city of the nationwide weather map: where it is, and its sky, precipitation, icon and temperature by day, night and now. */
public class NationwideWeatherData {
    private String locationId;
    private String locationName;
    /**
     * lat and lng are doubles that default to 0.0, so a city whose position was never set reads as
     * 0,0 rather than as missing.
     */
    private double lat;
    private double lng;
    /**
     * Sky and pty values are kept exactly as set. This class does not derive icons from them, so
     * the weatherIcon fields are set separately and nothing keeps them consistent.
     */
    private int daySky;
    private int dayPty;
    private int dayWeatherIcon;
    /**
     * Temperatures are floats defaulting to 0.0, which cannot be told apart from a real reading of
     * zero.
     */
    private float dayTemperature;
    private int nightSky;
    private int nightPty;
    private int nightWeatherIcon;
    private float nightTemperature;
    /**
     * The present group is independent of day and night, and nothing here copies or falls back
     * between the three groups.
     */
    private int presentSky;
    private int presentPty;
    private int presentWeatherIcon;
    private float presentTemperature;
    /**
     * Defaults to false, so a city only counts as main after setMain(true).
     */
    private boolean main;

    public String getLocationId() { return locationId; }

    public void setLocationId(String locationId) { this.locationId = locationId; }

    public String getLocationName() { return locationName; }

    public void setLocationName(String locationName) { this.locationName = locationName; }

    public double getLat() { return lat; }

    public void setLat(double lat) { this.lat = lat; }

    public double getLng() { return lng; }

    public void setLng(double lng) { this.lng = lng; }

    public int getDaySky() { return daySky; }

    public void setDaySky(int daySky) { this.daySky = daySky; }

    public int getDayPty() { return dayPty; }

    public void setDayPty(int dayPty) { this.dayPty = dayPty; }

    public int getDayWeatherIcon() { return dayWeatherIcon; }

    public void setDayWeatherIcon(int dayWeatherIcon) { this.dayWeatherIcon = dayWeatherIcon; }

    public float getDayTemperature() { return dayTemperature; }

    public void setDayTemperature(float dayTemperature) { this.dayTemperature = dayTemperature; }

    public int getNightSky() { return nightSky; }

    public void setNightSky(int nightSky) { this.nightSky = nightSky; }

    public int getNightPty() { return nightPty; }

    public void setNightPty(int nightPty) { this.nightPty = nightPty; }

    public int getNightWeatherIcon() { return nightWeatherIcon; }

    public void setNightWeatherIcon(int nightWeatherIcon) { this.nightWeatherIcon = nightWeatherIcon; }

    public float getNightTemperature() { return nightTemperature; }

    public void setNightTemperature(float nightTemperature) { this.nightTemperature = nightTemperature; }

    public int getPresentSky() { return presentSky; }

    public void setPresentSky(int presentSky) { this.presentSky = presentSky; }

    public int getPresentPty() { return presentPty; }

    public void setPresentPty(int presentPty) { this.presentPty = presentPty; }

    public int getPresentWeatherIcon() { return presentWeatherIcon; }

    public void setPresentWeatherIcon(int presentWeatherIcon) { this.presentWeatherIcon = presentWeatherIcon; }

    public float getPresentTemperature() { return presentTemperature; }

    public void setPresentTemperature(float presentTemperature) { this.presentTemperature = presentTemperature; }

    /** A main city stays on the mini map. */
    public boolean isMain() { return main; }

    public void setMain(boolean main) { this.main = main; }
}
