/*
 * Extends the place forecast answer with the detail page's extra sections, which Gson fills field
 * by field from the server JSON. PlaceDataManager stores the whole object with gson.toJson in the
 * detailWeather column and reads it back with fromJson. The field names are therefore also the
 * keys of that stored JSON, and renaming a field leaves copies stored earlier without that value.
 */
package weather.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The weather server's detailed answer for a place (weather/forecast/detail): the forecast plus
 * the minute cast, indices, mid-term forecasts and dust forecast.
 */
public class DetailWeatherData extends PlaceDataResult {
    /**
     * The nested sections stay raw Gson trees; their inner keys are read by the screens that show
     * them, and nothing here checks them.
     */
    private JsonObject minuteCast;
    /**
     * Tomorrow's times stay the server's text, as sunrise and sunset do in the parent class.
     */
    private String sunriseTomorrow;
    private String sunsetTomorrow;
    private JsonObject livingWeatherIndex;
    private JsonObject healthWeatherIndex;
    private JsonArray indices;
    private JsonArray allergies;
    private JsonObject midTermForecasts;
    private JsonObject fineDustForecast;
    /**
     * Like every field here, it stays null when its key is absent from the JSON.
     */
    private String adText;

    public JsonObject getMinuteCast() {
        return minuteCast;
    }

    public void setMinuteCast(JsonObject minuteCast) {
        this.minuteCast = minuteCast;
    }

    public String getSunriseTomorrow() {
        return sunriseTomorrow;
    }

    public void setSunriseTomorrow(String sunriseTomorrow) {
        this.sunriseTomorrow = sunriseTomorrow;
    }

    public String getSunsetTomorrow() {
        return sunsetTomorrow;
    }

    public void setSunsetTomorrow(String sunsetTomorrow) {
        this.sunsetTomorrow = sunsetTomorrow;
    }

    public JsonObject getLivingWeatherIndex() {
        return livingWeatherIndex;
    }

    public void setLivingWeatherIndex(JsonObject livingWeatherIndex) {
        this.livingWeatherIndex = livingWeatherIndex;
    }

    public JsonObject getHealthWeatherIndex() {
        return healthWeatherIndex;
    }

    public void setHealthWeatherIndex(JsonObject healthWeatherIndex) {
        this.healthWeatherIndex = healthWeatherIndex;
    }

    public JsonArray getIndices() {
        return indices;
    }

    public void setIndices(JsonArray indices) {
        this.indices = indices;
    }

    public JsonArray getAllergies() {
        return allergies;
    }

    public void setAllergies(JsonArray allergies) {
        this.allergies = allergies;
    }

    public JsonObject getMidTermForecasts() {
        return midTermForecasts;
    }

    public void setMidTermForecasts(JsonObject midTermForecasts) {
        this.midTermForecasts = midTermForecasts;
    }

    public JsonObject getFineDustForecast() {
        return fineDustForecast;
    }

    public void setFineDustForecast(JsonObject fineDustForecast) {
        this.fineDustForecast = fineDustForecast;
    }

    public String getAdText() {
        return adText;
    }

    public void setAdText(String adText) {
        this.adText = adText;
    }
}
