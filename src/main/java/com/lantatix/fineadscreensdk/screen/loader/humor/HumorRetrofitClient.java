/*
 * Lazily builds one Retrofit service with a single GET that fetches any full address and parses
 * the body into a JsonObject with Gson. No custom OkHttp client is set, so Retrofit's default one
 * is used.
 */
package com.lantatix.fineadscreensdk.screen.loader.humor;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The humor platforms' client: each platform's feed is fetched at the full address its config
 * names, so the base address only completes Retrofit's setup.
 */
public class HumorRetrofitClient {
    private static HumorRetrofitClient instance;
    private final HumorService service;

    public interface HumorService {
        @GET
        Call<JsonObject> getHumorRepositories(@Url String url);
    }

    private HumorRetrofitClient() {
        service = new Retrofit.Builder()
                .baseUrl("https://humor.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(HumorService.class);
    }

    /**
     * synchronized ensures threads calling first at the same moment share a single instance.
     */
    public static synchronized HumorRetrofitClient getInstance() {
        if (instance == null) instance = new HumorRetrofitClient();
        return instance;
    }

    public HumorService getService() {
        return service;
    }
}
