/*
 * Holds one forecast day as a mutable bean, with separate morning and afternoon values for the
 * icon, the pty and sky codes and the precipitation probability, plus a minimum and maximum
 * temperature. Every accessor stores or returns its field unchanged, with no parsing or checks.
 */
package e8;

/**
 * One day of the mid-term forecast (midTermForecasts.forecasts[]).
 */
public class MidTermForecast {
    /**
     * The date string is kept exactly as it was set and is null until then.
     */
    private String fcstDate;
    /**
     * The icon ids for the two halves of the day are independent and read 0 until set, so an unset
     * icon cannot be told apart from an icon id of 0.
     */
    private int weatherIconAm;
    private int weatherIconPm;
    /**
     * The pty and sky codes come in pairs for each half of the day and are stored as raw ints.
     */
    private int ptyAm;
    private int skyAm;
    private int ptyPm;
    private int skyPm;
    /**
     * The probabilities are plain ints, and nothing here limits them to the range 0 to 100.
     */
    private int precipitationProbabilityAm;
    private int precipitationProbabilityPm;
    /**
     * The minimum and maximum are set separately, so nothing here makes sure that min is no
     * greater than max.
     */
    private float minTemperature;
    private float maxTemperature;

    public String getFcstDate() {
        return fcstDate;
    }

    public void setFcstDate(String fcstDate) {
        this.fcstDate = fcstDate;
    }

    public int getWeatherIconAm() {
        return weatherIconAm;
    }

    public void setWeatherIconAm(int weatherIconAm) {
        this.weatherIconAm = weatherIconAm;
    }

    public int getWeatherIconPm() {
        return weatherIconPm;
    }

    public void setWeatherIconPm(int weatherIconPm) {
        this.weatherIconPm = weatherIconPm;
    }

    public int getPtyAm() {
        return ptyAm;
    }

    public void setPtyAm(int ptyAm) {
        this.ptyAm = ptyAm;
    }

    public int getSkyAm() {
        return skyAm;
    }

    public void setSkyAm(int skyAm) {
        this.skyAm = skyAm;
    }

    public int getPtyPm() {
        return ptyPm;
    }

    public void setPtyPm(int ptyPm) {
        this.ptyPm = ptyPm;
    }

    public int getSkyPm() {
        return skyPm;
    }

    public void setSkyPm(int skyPm) {
        this.skyPm = skyPm;
    }

    public int getPrecipitationProbabilityAm() {
        return precipitationProbabilityAm;
    }

    public void setPrecipitationProbabilityAm(int precipitationProbabilityAm) {
        this.precipitationProbabilityAm = precipitationProbabilityAm;
    }

    public int getPrecipitationProbabilityPm() {
        return precipitationProbabilityPm;
    }

    public void setPrecipitationProbabilityPm(int precipitationProbabilityPm) {
        this.precipitationProbabilityPm = precipitationProbabilityPm;
    }

    public float getMinTemperature() {
        return minTemperature;
    }

    public void setMinTemperature(float minTemperature) {
        this.minTemperature = minTemperature;
    }

    public float getMaxTemperature() {
        return maxTemperature;
    }

    public void setMaxTemperature(float maxTemperature) {
        this.maxTemperature = maxTemperature;
    }
}
