/*
 * Builds one shared Retrofit client for the weather server. Its OkHttp stack adds locale and gzip
 * headers to every request and inflates gzip responses before Gson parses them. The eager INSTANCE
 * is what getInstance returns, and its base URL comes from the weather.server system property or
 * the built-in default; the second constructor builds a separate client for another base URL.
 */
package weather2;

import androidx.annotation.NonNull;

import com.lantatix.util.LogUtil;
import com.valdavia.weatherlibrary.interfaces.WeatherRetrofitService;

import java.io.IOException;
import java.util.Locale;
import java.util.Objects;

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
 * Retrofit 클라이언트 클래스
 *
 */
public class RetrofitClient {
    public static final RetrofitClient INSTANCE = new RetrofitClient();
    public final WeatherRetrofitService service;
    public final Retrofit retrofit;
    public final GzipInterceptor gzipInterceptor = new GzipInterceptor();

    /**
     * The gzip interceptor is added first, so it handles the response after addLocaleHeaders;
     * because Accept-Encoding is set by the app itself, OkHttp leaves the body compressed and
     * GzipInterceptor must inflate it.
     */
    public final OkHttpClient httpClient = new OkHttpClient().newBuilder()
            .addInterceptor(gzipInterceptor)
            .addInterceptor(RetrofitClient::addLocaleHeaders)
            .build();

    /**
     * 헤더 OkHttp interceptor(add Locale info)
     *
     * @param chain 인터셉터 체인
     * @return Response
     */
    public static Response addLocaleHeaders(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();
        // header replaces any existing value, so callers cannot send their own Accept-Language;
        // e.g. a device locale of Korean in Korea sends ko_KR.
        Request modified = original.newBuilder()
                .header("Accept-Language", Locale.getDefault().toString())
                .header("Accept-Encoding", "gzip")
                .method(original.method(), original.body())
                .build();

        return chain.proceed(modified);
    }

    /**
     * GzipInterceptor Class
     */
    public static class GzipInterceptor implements Interceptor {
        /**
         * gzip 해제시 사용
         */
        public final Boolean isGzipEncoded(Response response) {
            // True only when Content-Encoding is exactly gzip; a missing header or any other value
            // leaves the body as received.
            if (Objects.isNull(response.header("Content-Encoding")) || Objects.isNull(response.header("Content-Encoding"))) {
                return false;
            } else {
                return Objects.equals(response.header("Content-Encoding"), "gzip");
            }
        }

        public final Response decompressBody(Response response) throws IOException {
            if (Objects.isNull(response.body())) {
                return response;
            } else {
                // Inflates and reads the whole body into memory as UTF-8 text.
                String origString = Okio.buffer(new GzipSource(response.body().source())).readUtf8();
                ResponseBody body = ResponseBody.create(response.body().contentType(), origString);

                // Content-Encoding and Content-Length no longer describe the inflated body, so
                // both are removed.
                Headers headers = response.headers().newBuilder()
                        .removeAll("Content-Encoding")
                        .removeAll("Content-Length")
                        .build();

                return response.newBuilder()
                        .headers(headers)
                        .body(body)
                        .message(response.message())
                        .build();
            }
        }

        @NonNull
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request.Builder builder = chain.request().newBuilder();
            // Adds a Content-Encoding: gzip header to every outgoing request.
            builder.addHeader("Content-Encoding", "gzip");

            Response response = chain.proceed(builder.build());
            try {
                return isGzipEncoded(response) ? decompressBody(response) : response;
            } catch (Exception e) {
                // If inflating fails, the error is only logged and the original response is
                // returned.
                LogUtil.printStackTrace(e);
            }

            return response;
        }
    }

    /**
     * 생성자
     */
    public RetrofitClient() {
        // The system property "weather.server" points it elsewhere (the stand-in server).
        retrofit = new Retrofit.Builder()
                .client(httpClient)
                .baseUrl(System.getProperty("weather.server", "https://api.weather.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        service = retrofit.create(WeatherRetrofitService.class);
    }

    /**
     * Retrofit 생성자
     *
     * @param baseUrl Base Url
     */
    public RetrofitClient(String baseUrl) {
        // Same setup as the default constructor but with a caller-given base URL; each instance
        // has its own OkHttpClient, since httpClient is an instance field.
        retrofit = new Retrofit.Builder()
                .client(httpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        service = retrofit.create(WeatherRetrofitService.class);
    }

    /**
     * 인스턴스 반환
     *
     * @return RetrofitClient 인스턴스
     */
    public static RetrofitClient getInstance() {
        // Always the eagerly created instance; instances made with the URL constructor are not
        // returned here.
        return INSTANCE;
    }

    /**
     * Retrofit 서비스 반환
     *
     * @return WeatherRetrofitService
     */
    public WeatherRetrofitService getService() {
        return service;
    }
}
