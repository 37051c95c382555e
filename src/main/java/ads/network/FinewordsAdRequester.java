/*
 * Requests CPC ads from the shared ContentsHubClient service and hands the outcome to a
 * FinewordsListener. requestHttpFinewords sends the count and the advertising id from FontManager.
 * Every non-success outcome ends in onFailure, whether it is an HTTP error, an empty body, another
 * resultCode, a network failure or an exception.
 */
package ads.network;

import android.text.TextUtils;

import app.hub.FontManager;
import app.util.ErrorLogger;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import model.FinewordsData;

public class FinewordsAdRequester {

    /**
     * The listener for results; when it is null, requestHttpFinewords sends nothing and reports
     * nothing.
     */
    public final FinewordsListener configManager;

    public FinewordsAdRequester(FinewordsListener configManager) {
        this.configManager = configManager;
    }

    public void requestHttpFinewords(String count) {
        if (configManager == null) {
            return;
        }
        try {
            ContentsHubClient p = ContentsHubClient.getInstance();
            // The count string is passed as given, and the ad id is read at call time.
            p.getService().getFineWordsCpcRepositories(count, FontManager.getGoogleAdId())
                    .enqueue(new Callback<FinewordsData>() {
                        @Override public void onResponse(Call<FinewordsData> call, Response<FinewordsData> response) {
                            try {
                                // HTTP errors and empty bodies go straight to onFailure without
                                // any log entry.
                                if (!response.isSuccessful() || response.body() == null) {
                                    configManager.onFailure();
                                } else {
                                    FinewordsData finewordsData = response.body();
                                    // Only resultCode 200 delivers ads; any other code is
                                    // logged and reported to the listener through onFailure.
                                    if (finewordsData.getResultCode() == 200) {
                                        List<FinewordsData.AdItem> ads = finewordsData.getAds();
                                        // The list is passed on as getAds returns it, with no
                                        // check for null or emptiness.
                                        configManager.onSuccess(ads);
                                    } else {
                                        if (!TextUtils.isEmpty(finewordsData.getResultMsg())) {
                                            ErrorLogger.e("Finewords", finewordsData.getResultMsg());
                                        }
                                        configManager.onFailure();
                                    }
                                }
                            } catch (Exception e) {
                                // Exceptions thrown by the listener's own onSuccess also land
                                // here, so it may receive onFailure right after onSuccess.
                                configManager.onFailure();
                                ErrorLogger.printStackTrace(e);
                            }
                        }

                        @Override public void onFailure(Call<FinewordsData> call, Throwable t) {
                            configManager.onFailure();
                            ErrorLogger.printStackTrace(t);
                        }
                    });
        } catch (Exception e) {
            // Synchronous errors while building or enqueueing the call are reported the same way
            // as network failures.
            configManager.onFailure();
            ErrorLogger.printStackTrace(e);
        }
    }

    /**
     * onFailure carries no reason; details go only to ErrorLogger.
     */
    public interface FinewordsListener {
        void onSuccess(List<FinewordsData.AdItem> ads);

        void onFailure();
    }
}
