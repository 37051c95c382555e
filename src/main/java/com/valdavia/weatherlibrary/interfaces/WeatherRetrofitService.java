/*
 * Retrofit endpoints of a weather backend, all declared as POST against the Retrofit base URL.
 * Some send a `JsonObject` body built by the caller and some send none. Results arrive either as
 * raw `JsonObject` or as typed response classes filled by the configured converter.
 */
package com.valdavia.weatherlibrary.interfaces;

import com.google.gson.JsonObject;

import weather.data.FineDustResponse;
import weather.data.PlaceDataResult;
import weather.data.DetailWeatherData;

import pastweather.PastWeatherResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface WeatherRetrofitService {
    @POST("weather/place/text")
    Call<JsonObject> getPlaceSearch(@Body JsonObject params);

    /**
     * POST with no body: the request carries only the path, like `getAirflow` and
     * `getFineDustCountry`.
     */
    @POST("weather/map")
    Call<JsonObject> getNationwide();

    @POST("weather/forecast")
    Call<PlaceDataResult> getScreenWeatherForecastGlobal(@Body JsonObject params);

    @POST("weather/forecast/detail")
    Call<DetailWeatherData> getDetailWeatherForecastGlobal(@Body JsonObject params);

    @POST("weather/forecast/indices/all")
    Call<JsonObject> getIndicesAllGlobal(@Body JsonObject params);

    @POST("weather/airflow/get")
    Call<JsonObject> getAirflow();

    @POST("weather/fineDust/station")
    Call<FineDustResponse> getFineDust(@Body JsonObject body);

    @POST("weather/fineDust/station/country")
    Call<FineDustResponse> getFineDustCountry();

    @POST("weather/local/past")
    Call<PastWeatherResponse> getPastWeather(@Body JsonObject params);
}
