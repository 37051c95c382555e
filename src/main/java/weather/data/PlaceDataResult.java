/*
 * Gson-mapped server answer for one place's current weather, and the base of DetailWeatherData.
 * Besides holding parsed responses, it is serialised whole by PlaceDataManager into the place's
 * screenWeather column and parsed back. toPlace then copies temperature, weather code, dust and UV
 * from it into PlaceData. The field names therefore double as the stored JSON's keys, and the
 * no-data values pass through storage unchanged.
 */
package weather.data;

import com.google.gson.JsonObject;

/**
 * The weather server's answer for a place (weather/forecast), read with Gson; addressText is set here.
 * Temperatures of -100 or less and negative dust or humidity values mean "no data".
 */
public class PlaceDataResult {
    /**
     * resultCode and resultMsg are kept as text; nothing here judges success from them.
     */
    private String resultCode;
    private String resultMsg;
    /**
     * Temperatures are floats, so the no-data test is a comparison, not equality with one value:
     * -100.5 counts as missing, while -99.5 is a reading.
     */
    private float curTemp;
    private float minTemp;
    private float maxTemp;
    private float sensibleTemperature;
    private float curWindSpeed;
    /**
     * PlaceDataManager.getWeatherStateCode returns 0 when no weather is kept, so a 0 read through
     * it may also mean nothing was stored.
     */
    private int weatherStateCode;
    /**
     * A key missing from the JSON leaves 0 here, which is not the negative no-data mark and reads
     * as a real value.
     */
    private int pm10Value;
    private int pm25Value;
    private int pm10Grade;
    private int pm25Grade;
    /**
     * A raw tree. PlaceDataManager.toPlace reads its "today" object's "grade" as text and
     * "gradeInt" as a number, skipping either one when it is absent.
     */
    private JsonObject uvIndex;
    /**
     * As with dust, a negative value means no data, while a key missing from the JSON gives 0,
     * which is a valid humidity.
     */
    private int curHumidity;
    private float curPrecipitation;
    private float dewPoint;
    private float pressure;
    private float visibility;
    /**
     * chanceOfRain and weatherNotification stay raw objects; the screens that show them read their
     * inner keys.
     */
    private JsonObject chanceOfRain;
    private int lunAge;
    private float temperatureChange;
    private String whiteNight;
    /**
     * Kept as the server's text. PlaceDataManager.getSunrise and getSunset return it from the
     * stored lock-screen weather, or null when none is stored.
     */
    private String sunrise;
    private String sunset;
    private JsonObject weatherNotification;
    /**
     * Not set by the server. Because the whole object is stored as JSON, an address set here is
     * saved too and comes back when the object is read.
     */
    private String addressText;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public float getCurTemp() {
        return curTemp;
    }

    public void setCurTemp(float curTemp) {
        this.curTemp = curTemp;
    }

    public float getMinTemp() {
        return minTemp;
    }

    public void setMinTemp(float minTemp) {
        this.minTemp = minTemp;
    }

    public float getMaxTemp() {
        return maxTemp;
    }

    public void setMaxTemp(float maxTemp) {
        this.maxTemp = maxTemp;
    }

    public float getSensibleTemperature() {
        return sensibleTemperature;
    }

    public void setSensibleTemperature(float sensibleTemperature) {
        this.sensibleTemperature = sensibleTemperature;
    }

    public float getCurWindSpeed() {
        return curWindSpeed;
    }

    public void setCurWindSpeed(float curWindSpeed) {
        this.curWindSpeed = curWindSpeed;
    }

    public int getWeatherStateCode() {
        return weatherStateCode;
    }

    public void setWeatherStateCode(int weatherStateCode) {
        this.weatherStateCode = weatherStateCode;
    }

    public int getPm10Value() {
        return pm10Value;
    }

    public void setPm10Value(int pm10Value) {
        this.pm10Value = pm10Value;
    }

    public int getPm25Value() {
        return pm25Value;
    }

    public void setPm25Value(int pm25Value) {
        this.pm25Value = pm25Value;
    }

    public int getPm10Grade() {
        return pm10Grade;
    }

    public void setPm10Grade(int pm10Grade) {
        this.pm10Grade = pm10Grade;
    }

    public int getPm25Grade() {
        return pm25Grade;
    }

    public void setPm25Grade(int pm25Grade) {
        this.pm25Grade = pm25Grade;
    }

    public JsonObject getUvIndex() {
        return uvIndex;
    }

    public void setUvIndex(JsonObject uvIndex) {
        this.uvIndex = uvIndex;
    }

    public int getCurHumidity() {
        return curHumidity;
    }

    public void setCurHumidity(int curHumidity) {
        this.curHumidity = curHumidity;
    }

    public float getCurPrecipitation() {
        return curPrecipitation;
    }

    public void setCurPrecipitation(float curPrecipitation) {
        this.curPrecipitation = curPrecipitation;
    }

    public float getDewPoint() {
        return dewPoint;
    }

    public void setDewPoint(float dewPoint) {
        this.dewPoint = dewPoint;
    }

    public float getPressure() {
        return pressure;
    }

    public void setPressure(float pressure) {
        this.pressure = pressure;
    }

    public float getVisibility() {
        return visibility;
    }

    public void setVisibility(float visibility) {
        this.visibility = visibility;
    }

    public JsonObject getChanceOfRain() {
        return chanceOfRain;
    }

    public void setChanceOfRain(JsonObject chanceOfRain) {
        this.chanceOfRain = chanceOfRain;
    }

    public int getLunAge() {
        return lunAge;
    }

    public void setLunAge(int lunAge) {
        this.lunAge = lunAge;
    }

    public float getTemperatureChange() {
        return temperatureChange;
    }

    public void setTemperatureChange(float temperatureChange) {
        this.temperatureChange = temperatureChange;
    }

    public String getWhiteNight() {
        return whiteNight;
    }

    public void setWhiteNight(String whiteNight) {
        this.whiteNight = whiteNight;
    }

    public String getSunrise() {
        return sunrise;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }

    public JsonObject getWeatherNotification() {
        return weatherNotification;
    }

    public void setWeatherNotification(JsonObject weatherNotification) {
        this.weatherNotification = weatherNotification;
    }

    public String getAddressText() {
        return addressText;
    }

    public void setAddressText(String addressText) {
        this.addressText = addressText;
    }
}
