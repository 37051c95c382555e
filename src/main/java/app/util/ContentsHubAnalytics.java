/*
 * Reports a click to the ContentsHub service as a JSON body built from the configured key and the
 * given identifiers. The request is enqueued through Retrofit and runs without blocking the
 * caller. The response body is ignored, and failures are only logged.
 */
package app.util;

import android.text.TextUtils;

import com.google.gson.JsonObject;

import app.hub.FontManager;
import ads.network.ContentsHubClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContentsHubAnalytics {
    /**
     * collecting click status
     * @param platformId sdk type
     * @param newsPlatformId default : "ContentsHub"
     * @param newsId app sub key
     */
    static public void trackContentsHubClick(String platformId, String newsPlatformId, String newsId) {
        try {
            // With a null or empty platformId nothing is sent and no callback runs.
            if (!TextUtils.isEmpty(platformId)) {
                JsonObject body = new JsonObject();
                body.addProperty("appKey", FontManager.getCHubKey());
                body.addProperty("sdkType", platformId);
                body.addProperty("appSubKey", newsId);
                // A null or empty newsPlatformId is sent as "ContentsHub".
                body.addProperty("newsPlatformId", TextUtils.isEmpty(newsPlatformId) ? "ContentsHub" : newsPlatformId);
                // The empty onResponse means that even HTTP error responses are silently accepted;
                // only transport failures reach onFailure.
                ContentsHubClient.getInstance().getService().getClickTrackRepositories(body).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        ErrorLogger.printStackTrace(t);
                    }
                });
            }
        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
        }
    }
}
