/*
 * Fetches news content through Retrofit and replaces the locally stored news of a given type with
 * each response. Every request method enqueues a call on the ContentsHubClient service. On a
 * successful response with a body, the callback deletes the stored rows for the type through
 * AdConfigManager and inserts the new body with the matching insert method. It then signals
 * CategoryNewsListener.onSuccess with no data, so readers take the results from the store. Errors
 * signal onFailure. Three methods return without sending unless both listener and database are
 * set; requestHttpNewspic has no such check, so its listener must be set before it is called.
 */
package ads.network;

import android.content.Context;
import android.os.Build;

import app.hub.AdConfigManager;
import app.util.ErrorLogger;

import app.listener.CategoryNewsListener;

import com.lantatix.finechubsdk.network.ContentsHubRetrofitService;
import com.google.android.gms.security.ProviderInstaller;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsLoader {

    /**
     * Obtained once from AdConfigManager.createInstance and shared by every callback of this
     * loader for the delete-then-insert refresh.
     */
    public final AdConfigManager database;
    public CategoryNewsListener listener;

    public NewsLoader(Context context) {

        database = AdConfigManager.createInstance(context);
    }

    /**
     * Requests curated news for today only. The given url gets a start and end date appended
     * before the call.
     */
    public void requestHttpHubnewsCuration( final String type, final String url ) {

        if ( listener != null && database != null) {

            try {

                ContentsHubRetrofitService service = ContentsHubClient.getInstance().getService();
                //오늘 날짜
                Calendar calendar = Calendar.getInstance();
                // The date is formatted with ASCII digits. sd and ed are both today, so the
                // request covers a single day, for example "&sd=2024-05-01&ed=2024-05-01".
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                // The parameters are appended with "&", so url must already carry a query string,
                // as in "list?cat=1" becoming "list?cat=1&sd=…&ed=…". The date follows the
                // device's default time zone.
                String notFixedUrl = url + "&sd=" + df.format(calendar.getTime()) + "&ed=" + df.format(calendar.getTime());

                // The date-extended url is passed whole as the request address.
                Call<JsonObject> call = service.getHubNewsRepositories(notFixedUrl);
                call.enqueue(new Callback<JsonObject>() {

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                        listener.onFailure();
                        ErrorLogger.printStackTrace(t);
                    }

                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        try {

                            // Only HTTP success with a non-null body counts. The body's own
                            // content is not checked here before it replaces the stored rows.
                            if (response.isSuccessful() && response.body() != null && !response.body().isJsonNull()) {
                                //start Parser
                                database.deleteNewsDB(type);
                                // Delete runs before insert so the type holds only this response.
                                // If the insert throws, the catch reports failure and the old rows
                                // are already gone.
                                database.insertHubnews(response.body(),type);

                                listener.onSuccess();

                            } else {
                                //error
                                listener.onFailure();
                            }
                        } catch (Exception e) {
                            //error
                            listener.onFailure();

                            ErrorLogger.printStackTrace(e);
                        }
                    }
                });

            } catch (Exception e) {
                //error
                listener.onFailure();
                ErrorLogger.printStackTrace(e);
            }
        }
    }

    /**
     * Same delete-then-insert refresh as the curation request, but url is sent unchanged with no
     * date range. An error while building the call is only logged, and the listener is not told.
     */
    public void requestHttpHubnewsMedia( final String type, final String url ) {

        if ( listener != null && database != null) {

            try {

                ContentsHubRetrofitService service = ContentsHubClient.getInstance().getService();
                Call<JsonObject> call = service.getHubNewsRepositories(url);
                call.enqueue(new Callback<JsonObject>() {

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                        listener.onFailure();
                        ErrorLogger.printStackTrace(t);
                    }

                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        try {

                            if (response.isSuccessful() && response.body() != null && !response.body().isJsonNull()) {
                                //start Parser
                                database.deleteNewsDB(type);
                                database.insertHubnews(response.body(),type);

                                listener.onSuccess();

                            } else {
                                //error
                                listener.onFailure();
                            }
                        } catch (Exception e) {
                            //error
                            listener.onFailure();

                            ErrorLogger.printStackTrace(e);
                        }
                    }
                });
            } catch (Exception e) {
                //error
                ErrorLogger.printStackTrace(e);
            }
        }
    }

    /**
     * context is used only for the security-provider step. Storage still goes through the database
     * created in the constructor.
     */
    public void requestHttpNewposting( final Context context, final String type, final String url ) {

        if ( listener != null && database != null) {

            try {
                // Below Android 5.0, Google Play services' ProviderInstaller updates the security
                // provider so the HTTPS call can negotiate modern TLS. The call runs synchronously
                // on the calling thread. If it fails, for example without Play services, the error
                // is logged and the request is still sent.
                if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    ProviderInstaller.installIfNeeded(context);
                }
            } catch ( Exception e ) {
                ErrorLogger.printStackTrace(e);
            }

            try {

                ContentsHubRetrofitService service = ContentsHubClient.getInstance().getService();
                // Uses the getNewsRepositories endpoint rather than the hub-news one, and stores
                // the result with insertNewposting.
                Call<JsonObject> call = service.getNewsRepositories(url);
                call.enqueue(new Callback<JsonObject>() {

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                        listener.onFailure();
                        t.printStackTrace();
                        ErrorLogger.printStackTrace(t);
                    }

                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        try {

                            if (response.isSuccessful() && response.body() != null && !response.body().isJsonNull()) {
                                //start Parser
                                database.deleteNewsDB(type);
                                // Stored with insertNewposting, not insertHubnews, so the body is
                                // expected in that endpoint's format.
                                database.insertNewposting(response.body(),type);

                                listener.onSuccess();

                            } else {
                                //error
                                listener.onFailure();
                            }
                        } catch (Exception e) {
                            // The stack trace is printed to the console and also passed to
                            // ErrorLogger.
                            e.printStackTrace();

                            //error
                            listener.onFailure();

                            ErrorLogger.printStackTrace(e);
                        }
                    }
                });
            } catch (Exception e) {
                //error
                ErrorLogger.printStackTrace(e);
            }
        }
    }

    /**
     * Sends without checking listener or database, so both must be ready before the call. A
     * synchronous error while building the call is only logged.
     */
    public void requestHttpNewspic( final String type, final String url ) {

        try {

            ContentsHubRetrofitService service = ContentsHubClient.getInstance().getService();
            Call<JsonObject> call = service.getNewsRepositories(url);
            call.enqueue(new Callback<JsonObject>() {

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                    listener.onFailure();
                    ErrorLogger.printStackTrace(t);
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    try {

                        if (response.isSuccessful() && response.body() != null && !response.body().isJsonNull()) {
                            //start Parser
                            database.deleteNewsDB(type);
                            // The newspic format goes through insertNewspic after the stored rows
                            // for the same type are deleted.
                            database.insertNewspic(response.body(),type);

                            listener.onSuccess();

                        } else {
                            //error
                            listener.onFailure();
                        }
                    } catch (Exception e) {
                        //error
                        listener.onFailure();

                        ErrorLogger.printStackTrace(e);
                    }
                }
            });
        } catch(Exception e) {
            //error
            ErrorLogger.printStackTrace(e);
        }
    }

    /**
     * Callbacks read this field when they run, so a listener set before the request completes
     * receives its result.
     */
    public void setOnContentsDataListener(CategoryNewsListener listener) {
        this.listener = listener;
    }
}
