/*
 * Builds one shared Retrofit service with a Gson converter and posts filtering reports through it
 * as JSON objects.
 */
package app.theme.network;

import android.content.Context;

import com.google.gson.JsonObject;
import com.jalvano.feature.network.service.ThemeService;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The theme server's Retrofit client (base address: system property "theme.server", else the
 * service's host): reporting a search word the user thinks was wrongly filtered.
 */
public class ThemeApiClient {
    public static final String DEFAULT_SERVER = "https://api.theme-service.example/keyboard/";

    private static ThemeApiClient instance;
    private final ThemeService service;

    private ThemeApiClient() {
        // The base address is read once, when the single instance is built, so later changes to
        // the property have no effect; Retrofit requires it to end with a slash.
        service = new Retrofit.Builder()
                .baseUrl(System.getProperty("theme.server", DEFAULT_SERVER))
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(ThemeService.class);
    }

    public static synchronized ThemeApiClient getInstance(Context context) {
        if (instance == null) instance = new ThemeApiClient();
        return instance;
    }

    /** Sends the word and the whole search text for review. */
    public void requestFilteringKeyword(String word, String fullText, Callback<JsonObject> callback) {
        // The body is {"keyword": word, "fullText": fullText}; enqueue runs the call
        // asynchronously, and the callback gets the answer or failure.
        JsonObject request = new JsonObject();
        request.addProperty("keyword", word);
        request.addProperty("fullText", fullText);
        service.requestFilteringKeyword(request).enqueue(callback);
    }
}
