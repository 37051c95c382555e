/*
 * Hands out one OkHttp client, built on first use with 10-second connect and read timeouts, so
 * every SDK request shares its pools.
 */
package com.lantatix.finead.util;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one OkHttp client the SDK's HTTP calls share (one connection pool and thread pool).
 */
public final class OkHttpClientHelper {
    private static OkHttpClient client;

    private OkHttpClientHelper() {
    }

    /**
     * Synchronized so two first callers cannot each build a client; every later call returns the
     * same instance.
     */
    public static synchronized OkHttpClient getCommonOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }
}
