/*
 * Declares calls to the contents hub, most returning a raw Gson JsonObject. Methods that take an
 * @Url argument send to that full address in place of the base URL, with any @Query values
 * appended as URL parameters. The others use a fixed relative path and a JSON body.
 */
package com.lantatix.finechubsdk.network;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import model.FinewordsData;

public interface ContentsHubRetrofitService{

    @GET
    Call<JsonObject> getTenpingRepositories(@Url String url, @Query("PageSize") int count);

    @POST
    Call<JsonObject> getNewsRepositories(@Url String url);

    @POST("contentsHub/news/addClickCount")
    Call<JsonObject> getClickTrackRepositories(@Body JsonObject jsonBody);

    @Headers("Reffer: lantatix.com")
    @POST
    Call<JsonObject> getHubNewsRepositories(@Url String url);

    @POST("contentsHub/getConfigurations")
    Call<JsonObject> getConfigRepositories(@Body JsonObject jsonBody);

    /**
     * The one call whose reply Gson maps straight into a model type, FinewordsData, instead of a
     * JsonObject.
     */
    @GET
    Call<FinewordsData> getFineWordsCpcRepositories(@Url String url, @Query("googleAdId") String googleAdID);

    @GET
    Call<JsonObject> getPubnativeRepositories(@Url String url, @Query("osver") String osVersion, @Query("devicemodel") String deviceModel);

    @GET
    Call<JsonObject> getFineWordsCpiRepositories(@Url String url, @Query("appKey") String appKey, @Query("count") int count);
}
