/*
 * Declares three POST endpoints of the news API. Each sends a Gson JsonObject body, asks for a
 * gzip reply and returns the raw JsonObject. The paths are relative and resolve under the client's
 * base URL.
 */
package com.lantatix.finechubsdk.network;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface CHubRetrofitService{
    @Headers({"Accept-Encoding: gzip"})
    @POST("category/get")
    Call<JsonObject> getCategoryRepositories(@Body JsonObject jsonBody);

    @Headers({"Accept-Encoding: gzip"})
    @POST("contents/tab/get")
    Call<JsonObject> getContentsTabNewsRepositories(@Body JsonObject jsonBody);

    @Headers({"Accept-Encoding: gzip"})
    @POST("contents/get")
    Call<JsonObject> getContentsNewsRepositories(@Body JsonObject jsonBody);
}
