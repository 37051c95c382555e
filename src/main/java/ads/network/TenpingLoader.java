/*
 * Fetches content ads with an access key and turns them into either a shuffled list or one random
 * item for a TenpingListener. When type is "app", every entry becomes a ContentAdItem in an
 * AdResultList tagged with postType, and the list is shuffled before onSuccess. For any other
 * type, one entry is picked at random and delivered alone as a ContentAdItem. Success needs HTTP
 * 2xx, a body, ResultCode 200 and a non-empty "List" array. Every mapped field is read without a
 * presence check, so an entry missing one makes the whole response fail through the catch.
 */
package ads.network;

import app.util.ErrorLogger;

import model.AdResultList;
import model.ContentAdItem;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TenpingLoader {

    /**
     * Set through setOnContentsDataListener before requesting, or requestHttpTenping sends
     * nothing.
     */
    public TenpingListener listener;

    /**
     * Only accessKey and length go to the server; type chooses the result shape and postType tags
     * the result locally.
     */
    public void requestHttpTenping( final String accessKey, final String type, final int postType, final int length) {

        if ( listener != null ) {

            try {

                Call<JsonObject> call  = ContentsHubClient.getInstance().getService().getTenpingRepositories(accessKey, length);
                call.enqueue(new Callback<JsonObject>() {

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                        listener.onFailure();
                        ErrorLogger.printStackTrace(t);
                    }

                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        try {

                            // A body without "ResultCode" throws here and is reported as onFailure
                            // by the catch.
                            if (response.isSuccessful() && response.body() != null && !response.body().isJsonNull() && response.body().get("ResultCode").getAsInt() == 200) {
                                //start Parser
                                JsonArray jsonArray = response.body().getAsJsonArray("List");

                                if (jsonArray != null) {

                                    // This count of returned entries shadows the method's length
                                    // parameter and may differ from the requested number.
                                    int length = jsonArray.size();
                                    if (length > 0) {

                                        // Written as "app".equals(type) so a null type takes the
                                        // single-item branch instead of throwing.
                                        if("app".equals(type)) {

                                            AdResultList adMobList = new AdResultList();
                                            adMobList.setType(postType);
                                            adMobList.setSubType(5);
                                            for (int i = 0; i < length; i++) {

                                                JsonObject jsonData = jsonArray.get(i).getAsJsonObject();

                                                // create instance
                                                ContentAdItem cardAd = new ContentAdItem();

                                                cardAd.setContentID(jsonData.get("ContentID").getAsLong());
                                                cardAd.setContentTitle(jsonData.get("ContentTitle").getAsString());
                                                cardAd.setContentMemo(jsonData.get("ContentMemo").getAsString());
                                                cardAd.setCategoryName(jsonData.get("CategoryName").getAsString());
                                                // In the list form, SImage is the small image and
                                                // LImage the large one.
                                                cardAd.setImageUrl(jsonData.get("SImage").getAsString());
                                                cardAd.setLargeImageUrl(jsonData.get("LImage").getAsString());
                                                cardAd.setLinkUrl(jsonData.get("Link").getAsString());
                                                cardAd.setCampaignType(jsonData.get("CampaignType").getAsInt());
                                                cardAd.setClickPoint(jsonData.get("ClickPoint").getAsInt());
                                                cardAd.setCurrentPoint(jsonData.get("CurrentPoint").getAsInt());
                                                cardAd.setRegisterDate(jsonData.get("RegisterDate").getAsString());
                                                cardAd.setExpireDate(jsonData.get("ExpireDate").getAsString());

                                                adMobList.setAppAdArrayData(cardAd);
                                            }

                                            // The order is randomized on every response, so two
                                            // identical responses can be shown in different
                                            // orders.
                                            adMobList.shuffleAppAdArray();
                                            listener.onSuccess(adMobList);

                                        } else {

                                            // nextInt(length) yields 0 to length-1, and the check
                                            // above keeps length at least 1. With 5 entries, any
                                            // index from 0 to 4 may be chosen.
                                            JsonObject jsonData = jsonArray.get(new Random().nextInt(length)).getAsJsonObject();

                                            // create instance
                                            ContentAdItem cardAd = new ContentAdItem();

                                            // The single item carries its own type and subtype
                                            // because no AdResultList wraps it.
                                            cardAd.setType(postType);
                                            cardAd.setSubType(2);
                                            cardAd.setContentID(jsonData.get("ContentID").getAsLong());
                                            cardAd.setContentTitle(jsonData.get("ContentTitle").getAsString());
                                            cardAd.setContentMemo(jsonData.get("ContentMemo").getAsString());
                                            cardAd.setCategoryName(jsonData.get("CategoryName").getAsString());
                                            // Here the large image LImage fills imageUrl, and no
                                            // large-image URL is set.
                                            cardAd.setImageUrl(jsonData.get("LImage").getAsString());
                                            cardAd.setLinkUrl(jsonData.get("Link").getAsString());
                                            cardAd.setCampaignType(jsonData.get("CampaignType").getAsInt());
                                            cardAd.setClickPoint(jsonData.get("ClickPoint").getAsInt());
                                            cardAd.setCurrentPoint(jsonData.get("CurrentPoint").getAsInt());
                                            cardAd.setRegisterDate(jsonData.get("RegisterDate").getAsString());
                                            cardAd.setExpireDate(jsonData.get("ExpireDate").getAsString());

                                            // The listener is read again when the callback runs,
                                            // so a listener cleared in the meantime skips this
                                            // delivery.
                                            if(listener != null) {
                                                listener.onSuccess(cardAd);
                                            }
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
     * Callbacks read this field when they run, so replacing it while a request is pending
     * redirects that result.
     */
    public void setOnContentsDataListener(TenpingListener listener) {
        this.listener = listener;
    }

    public interface TenpingListener {

        void onSuccess(Object obj);

        void onFailure();

    }
}
