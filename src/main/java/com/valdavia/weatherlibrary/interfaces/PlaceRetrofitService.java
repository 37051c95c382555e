/*
 * Retrofit interface for a place-search and reverse-geocoding service. Every fixed parameter sits
 * in the relative URL, only the search text or the point is added as a query parameter, and both
 * calls return the raw Gson `JsonObject`.
 */
package com.valdavia.weatherlibrary.interfaces;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PlaceRetrofitService {
    @GET("search?service=search&request=search&category=0106&type=place&size=1000&format=json&key=YOUR_API_KEY")
    Call<JsonObject> getPlaceSearch(@Query("query") String query);

    @GET("address?service=address&request=getAddress&type=parcel&zipcode=false&simple=true&format=json&key=YOUR_API_KEY")
    Call<JsonObject> getGeocoderAddress(@Query("point") String currentLoc);
}
