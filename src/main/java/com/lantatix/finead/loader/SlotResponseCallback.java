/*
 * A standalone Retrofit callback that parses the first element of a response's "slots" array into
 * CriteoLoader.ADSlot and passes it to listener.onLoadAD; other failures are reported through the
 * loader, following the same pattern as the bid callback in CriteoLoader. The loader and listener
 * fields must be set before the call is enqueued, because loader is dereferenced without a null
 * check.
 */
package com.lantatix.finead.loader;

import com.lantatix.core.util.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SlotResponseCallback implements Callback<JsonObject> {
    public CriteoLoader loader;
    public CriteoLoader.OnLoadAD listener;
    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

        try {
            loader.log("response.isSuccessful() : " + response.isSuccessful());
            loader.log("response.toString() : " + response.toString());
            if (response.isSuccessful()) {
                JsonObject jsonObject = response.body();
                if (jsonObject != null) {

                    if (loader.isStopLoading) {
                        loader.log(" isAlready destroyed ::: return");
                        return;
                    }

                    loader.log("jsonObject.toString() : " + jsonObject.toString());
                    try {
                        // A missing "slots" array or an empty one throws here and is caught, so
                        // the method falls through to notifyResultFailed(1).
                        JsonElement jsonElementItem = jsonObject.getAsJsonArray("slots").get(0).getAsJsonObject();
                        if(jsonElementItem != null) {
                            Gson gson = new Gson();
                            CriteoLoader.ADSlot slotObject = gson.fromJson(jsonElementItem.toString(), CriteoLoader.ADSlot.class);

                            if (listener != null)
                                listener.onLoadAD(true, slotObject);

                            loader.log("CriteoLoader > doRequestAD > load success");

                            return;
                        }
                    } catch (Exception e) {
                        Logger.printStackTrace(e);
                    }
                }
            }
            // Reached on an HTTP error, a null body, or a parse failure; only a successful parse
            // reaches the listener.
            loader.notifyResultFailed(1);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }

    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        // Failures that arrive after loading has stopped are ignored; otherwise the loader reports
        // code 7 with the throwable's message.
        if (loader.isStopLoading) {
            loader.log("isAlready destroyed ::: return");
            return;
        }

        loader.notifyResultFailed(7, t.getMessage());
    }
}
