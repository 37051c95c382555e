/*
 * Requests native ads for a placement through Retrofit, keeps only those whose call-to-action text
 * is "Install", and passes them to a PubnativeListener. The constructor records the device OS
 * release and model once in a private preferences file, and each request reads them back and sends
 * them with the placement id. The callback requires a body status of "ok". It then fills a
 * ContentAdItem for each ad from its link and typed assets: icon, banner, title, description and
 * cta. The kept list is shuffled and the first item's image is stored through AdConfigManager
 * before onSuccess receives the list; any other outcome, including a thrown exception, yields
 * onFailure.
 */
package ads.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import app.hub.AdConfigManager;
import app.util.ErrorLogger;

import model.AdResultList;
import model.ContentAdItem;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PubnativeLoader {
    public final Context context;
    /**
     * Holds the device OS release and model written by the constructor and read by every request.
     */
    public final SharedPreferences prefs;
    public PubnativeListener listener;

    public PubnativeLoader(Context context) {
        this.context = context;

        //환경설정 정보중 단말정보
        prefs = context.getSharedPreferences("prefCHubDeviceInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // Each key is written only when absent, so the first recorded values persist even after an
        // OS update on the device.
        if (!prefs.contains("osver")) {
        	editor.putString("osver", Build.VERSION.RELEASE);
        }

        if (!prefs.contains("devicemodel")) {
            editor.putString("devicemodel", Build.MODEL);
        }


        // apply writes to disk asynchronously, but the values are visible to prefs reads right
        // away, so a request made right after construction sees them.
        editor.apply();
    }

    public void requestHttpPubnative( final String placementId ) {

        if ( listener != null ) {

            try {

                // These fallbacks apply only when a key is missing, which the constructor normally
                // prevents.
                String osVer = prefs.getString("osver", "5.0.1");
                String modelName = prefs.getString("devicemodel", "SM-N920S");


                Call<JsonObject> call =
                        ContentsHubClient.getInstance().getService().getPubnativeRepositories( placementId, osVer, modelName);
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

                                // The comparison is case-sensitive. A body without "status" throws
                                // here and ends in onFailure through the catch.
                                if(response.body().get("status").getAsString().equals("ok")) {

                                    //start Parser
                                    JsonArray jsonArray = response.body().getAsJsonArray("ads");
                                    if (jsonArray != null) {

                                        int length = jsonArray.size();
                                        if (length > 0) {

                                            //제이슨객체를 ContentAd로 설정
                                            AdResultList adMobList = new AdResultList();
                                            adMobList.setType(2);
                                            adMobList.setSubType(5);
                                            for (int i = 0; i < length; i++) {
                                                JsonObject jsonData = jsonArray.get(i).getAsJsonObject();
                                                // create instance
                                                ContentAdItem contentAdItem = new ContentAdItem();

                                                //linkUrl
                                                contentAdItem.setLinkUrl(jsonData.get("link").getAsString());

                                                // Each ad must have "link" and "assets"; if either
                                                // is missing, the whole response fails through the
                                                // catch, not just that ad.
                                                JsonArray assets = jsonData.getAsJsonArray("assets");
                                                // Reset for each ad. When an ad has several cta
                                                // assets, the last one decides, so "Install"
                                                // followed by "Open" leaves it false.
                                                boolean installButton = false;
                                                for (int j = 0 ; j < assets.size() ; j++) {
                                                    JsonObject object = assets.get(j).getAsJsonObject();

                                                    // Asset types other than these five are ignored. A
                                                    // later asset of the same type overwrites the
                                                    // earlier value.
                                                    if("icon".equals(object.get("type").getAsString())) {
                                                        contentAdItem.setImageUrl(object.getAsJsonObject("data").get("url").getAsString());

                                                    }else if(object.get("type").getAsString().equals("banner")) {
                                                        contentAdItem.setLargeImageUrl(object.getAsJsonObject("data").get("url").getAsString());
                                                    }else if ("title".equals(object.get("type").getAsString())) {
                                                        contentAdItem.setContentTitle(object.getAsJsonObject("data").get("text").getAsString());
                                                    }else if("description".equals(object.get("type").getAsString())) {
                                                        contentAdItem.setContentMemo(object.getAsJsonObject("data").get("text").getAsString());
                                                    }else if("cta".equals(object.get("type").getAsString())) {
                                                        // Only the exact text "Install" counts; "install" or
                                                        // "Install now" leaves the ad out.
                                                        installButton = "Install".equals(object.getAsJsonObject("data").get("text").getAsString())?true:false;
                                                    }
                                                }

                                                //Install 버튼 만 등록하도록 ;)
                                                if (installButton) {
                                                    adMobList.setAppAdArrayData(contentAdItem);
                                                }

                                            }

                                            if ( !adMobList.isListEmpty() ) {
                                                // Shuffling first makes the stored image come from a
                                                // randomly chosen kept ad; it is saved with id 0
                                                // under the "finewords" tag.
                                                adMobList.shuffleAppAdArray();
                                                //하나만 가져오도록 ;)
                                                ContentAdItem info = (ContentAdItem) adMobList.getAppAdArrayList().get(0);

                                                //첫 번째 광고의 이미지를 등록해 둔다.
                                                AdConfigManager.createInstance(context).insertRecommendAppData(0, info.getImageUrl(), "finewords");

                                                //result
                                                listener.onSuccess(adMobList);
                                            } else {
                                                //error
                                                listener.onFailure();
                                            }
                                        } else {
                                            //error
                                            listener.onFailure();
                                        }
                                    } else {
                                        //error
                                        listener.onFailure();
                                    }
                                } else {
                                    //error
                                    listener.onFailure();
                                }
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
     * Callbacks read this field when they run, so it must be set before requestHttpPubnative;
     * otherwise the request is skipped.
     */
    public void setOnContentsDataListener(PubnativeListener listener) {
        this.listener = listener;
    }

    public interface PubnativeListener {

        void onSuccess(Object obj);

        void onFailure();

    }
}
