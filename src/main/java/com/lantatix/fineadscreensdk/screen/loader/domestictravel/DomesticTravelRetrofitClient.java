/*
 * Builds one lazily created Retrofit service whose single GET takes a complete address per call
 * and parses the body into a JsonObject with Gson. An OkHttp interceptor may rewrite each
 * request's scheme, host and port before it is sent.
 */
package com.lantatix.fineadscreensdk.screen.loader.domestictravel;

import com.google.gson.JsonObject;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The tourism service's client: each list is fetched at the full address the loader builds. The
 * system property "tourism.server" sends those requests to another server (the stand-in server),
 * keeping their path and query.
 */
public class DomesticTravelRetrofitClient {
    private static DomesticTravelRetrofitClient instance;
    private final DomesticTravelRetrofitService service;

    public interface DomesticTravelRetrofitService {
        @GET
        Call<JsonObject> getDomesticTravelRepositories(@Url String url);
    }

    private DomesticTravelRetrofitClient() {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            // The property is read on every request, so a change takes effect at once; an unset or
            // unparsable value makes parse return null and the request goes out unchanged.
            HttpUrl server = HttpUrl.parse(System.getProperty("tourism.server", ""));
            if (server == null) return chain.proceed(chain.request());
            // A parsed HttpUrl always has a port, filled from the scheme's default when none is
            // written, so a property without a port uses the default port of its own scheme.
            HttpUrl url = chain.request().url().newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
            return chain.proceed(chain.request().newBuilder().url(url).build());
        }).build();
        // This base address only completes Retrofit's setup, since every call passes a full @Url.
        service = new Retrofit.Builder()
                .baseUrl("https://api.visitkorea.or.kr/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(DomesticTravelRetrofitService.class);
    }

    /**
     * synchronized makes concurrent first calls share one client instead of building two.
     */
    public static synchronized DomesticTravelRetrofitClient getInstance() {
        if (instance == null) instance = new DomesticTravelRetrofitClient();
        return instance;
    }

    public DomesticTravelRetrofitService getService() {
        return service;
    }
}
