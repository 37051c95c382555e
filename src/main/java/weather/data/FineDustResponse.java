package weather.data;

import com.google.gson.JsonElement;

/**
 * The fine-dust answer (weather/fineDust/station[/country]): only its stations are read.
 */
public class FineDustResponse {
    private String resultCode;
    private JsonElement stations;

    public String getResultCode() {
        return resultCode;
    }

    public JsonElement getStations() {
        return stations;
    }
}
