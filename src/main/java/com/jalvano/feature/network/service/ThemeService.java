/*
 * Declares a Retrofit POST call that sends a raw JSON object to the filteringKeyword/report path,
 * relative to the client's base URL, and gets back an untyped JsonObject.
 */
package com.jalvano.feature.network.service;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ThemeService {
    @POST("filteringKeyword/report")
    Call<JsonObject> requestFilteringKeyword(@Body JsonObject request);
}
