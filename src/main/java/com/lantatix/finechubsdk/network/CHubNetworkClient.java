/*
 * Builds one shared HTTP stack for the news API: an OkHttp client carrying GzipInterceptor, a
 * Retrofit instance on top of it with Gson conversion, and the CHubRetrofitService proxy that
 * callers reach through getInstance().getService(). Every request passes through the interceptor.
 * It adds a Content-Encoding header to the request and, when the reply says gzip, swaps the
 * compressed body for a decoded one before Gson reads it. All four fields are built once in the
 * constructor and never reassigned.
 */
package com.lantatix.finechubsdk.network;

import java.io.IOException;

import okio.GzipSource;
import okio.Okio;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

    /**
     * @class   CHubNetworkClient
     * @brief   Network Client
     */
    public class CHubNetworkClient {
        /**
         * Created eagerly when the class loads, so the client, Retrofit and service proxy exist
         * before the first getInstance call.
         */
        public static final CHubNetworkClient instance = new CHubNetworkClient();
        public static class GzipInterceptor implements Interceptor {
            public final Boolean isGzipEncoded(Response response) {
                // The match is exact and case-sensitive: only the value "gzip" counts, so "GZIP"
                // or "gzip, br" leave the body untouched.
                if(response.header("Content-Encoding") != null
                        && response.header("Content-Encoding").equals("gzip")) {
                    return true;
                } else {
                    return false;
                }
            }

            public final Response decodeResponse(Response response) throws IOException {
                // A reply with no body has nothing to inflate and is passed on unchanged.
                if (response.body() == null) return response;

                //decode response
                String decodedString = Okio.buffer(new GzipSource(response.body().source())).readUtf8();

                // create new Response body, due to stream could be consumed only once
                ResponseBody decodedBody = ResponseBody.create(response.body().contentType(), decodedString);
                // Both headers described the compressed bytes; dropping them keeps later readers
                // from inflating the text again or trusting the old length.
                Headers decodedHeaders = response.headers().newBuilder()
                        .removeAll("Content-Encoding")
                        .removeAll("Content-Length")
                        .build();

                return response.newBuilder()
                        .headers(decodedHeaders)
                        .body(decodedBody)
                        .message(response.message())
                        .build();
            }

            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response;
                Request.Builder requestBuilder = chain.request().newBuilder();

                // Added to every request routed through this client, whatever its endpoint.
                requestBuilder.addHeader("Content-Encoding", "gzip");
                response = chain.proceed(requestBuilder.build());

                // Decoding happens after the call returns, so callers get plain text whenever the
                // server answered with gzip.
                if (isGzipEncoded(response)) {
                    response = decodeResponse(response);
                }

                return response;
            }
        }

        public final GzipInterceptor gzipInterceptor;
        public final OkHttpClient okHttpClient;
        public final Retrofit retrofit;
        public final CHubRetrofitService service;

        /**
         * constructor
         */
        public CHubNetworkClient(){
            gzipInterceptor = new GzipInterceptor();
            // Added as an application interceptor. OkHttp inflates gzip by itself only when it set
            // Accept-Encoding on its own, and the service methods set that header explicitly. The
            // decoding here is what turns their replies back into JSON.
            okHttpClient = new OkHttpClient().newBuilder()
                    .addInterceptor(gzipInterceptor)
                    .build();

            // The base URL ends with "/" so relative paths such as "category/get" append to
            // "news/" instead of replacing it. The system property "chub.news.server" points it
            // elsewhere (the stand-in server).
            retrofit = new Retrofit.Builder()
                        .client(okHttpClient)
                        .baseUrl(System.getProperty("chub.news.server", "https://contents.lantatix.com/news/"))
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();

            // The proxy is made once and shared through getService().
            service = retrofit.create(CHubRetrofitService.class);
        }

        /**
         * get CHubNetworkClient's instance
         * @return CHubNetworkClient
         */
        public static CHubNetworkClient getInstance(){
            return instance;
        }

        /**
         * get CHubRetrofitService's instance
         * @return CHubRetrofitService
         */
        public CHubRetrofitService getService(){
            return service;
        }
    }
