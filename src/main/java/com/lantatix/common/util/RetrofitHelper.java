/*
 * Builds a Retrofit client for the scheme and host of a given URL, with lenient Gson parsing and
 * an OkHttp interceptor that adds a no-cache header and the configured User-Agent to every
 * request. Each call makes a new Gson, OkHttpClient and Retrofit, and nothing is kept between
 * calls.
 */
package com.lantatix.common.util;

import com.lantatix.core.util.Logger;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.lantatix.finead.config.FineADConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHelper {

    public static Retrofit getRetrofit(final Context context, String url) {
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        OkHttpClient httpClient = new OkHttpClient.Builder()
                .cache(null)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Runs for every request, so the User-Agent is read from FineADConfig at
                        // send time and any change to it applies to the next request.
                        Request.Builder builder = chain.request().newBuilder().addHeader("Cache-Control", "no-cache");

                        FineADConfig config = FineADConfig.getInstance(context);
                        String userAgent = config.getUserAgent();
                        if(!TextUtils.isEmpty(userAgent)) {
                            builder.addHeader("User-Agent", userAgent);
                        }

                        Request request = builder.build();
                        Logger.e("Header ::: "+request.headers().toString());
                        return chain.proceed(request);
                    }
                })
                .build();

        Uri uri = Uri.parse(url);
        // The port stays with the host (AdMixer serves on 10303); the path is dropped.
        String baseUrl = uri.getScheme()+"://"+uri.getAuthority()+"/";

        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

}
