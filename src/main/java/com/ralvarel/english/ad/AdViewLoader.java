/*
 * Loads a Dable native banner through the ad helper library and reports the result to a
 * DableAdLoaderListener as a success flag plus the ad's data as JSON. Loading needs an Activity
 * context; with any other context the listener hears failure at once.
 */
package com.ralvarel.english.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.lantatix.lib.adhelperfs.data.AdConfig;
import com.lantatix.lib.adhelperfs.data.DableAD;
import com.lantatix.util.LogUtil;
import com.google.gson.Gson;

import adhelper.AdLoader;
import adhelper.BaseAdLoader;

public class AdViewLoader {
    private static final String TAG = "AdViewLoader";

    public Context mContext;
    public boolean isCheckPaidUser = false;

    public AdViewLoader(Context context) {
        mContext = context;
    }

    /**
     * 다이블 와이드 배너광고
     */
    public void loadDableWideBanner(String service_id, String public_key, DableAdLoaderListener downloadListener) {


        // Dable is an inner class, so it is created through a new AdConfig instance.
        AdConfig.Dable dableInfo = new AdConfig().new Dable();

        dableInfo.service_id = service_id;
        dableInfo.public_key = public_key;
        LogUtil.e(TAG, "loadDableWideBanner : service_id : " + service_id);
        LogUtil.e(TAG, "loadDableWideBanner : public_key : " + public_key);


        // downloadListener must be non-null, since every failure path calls it.
        if (mContext instanceof Activity) {
            AdLoader dableBanner = new AdLoader((Activity) mContext , "dable" , dableInfo , "screen_news");
            dableBanner.loadNativeBanner(0, new BaseAdLoader.AdLoadListener() {
                @Override
                public void onLoadAdFail() {

                    LogUtil.e(TAG, "loadDableWideBanner > loadNativeBanner > onLoadAdFail");

                    downloadListener.onLoad(false, "");

                }

                // This success variant carries no ad, so it only logs and does not call the
                // listener.
                @Override
                public void onLoadAdSuccess() {

                    LogUtil.e(TAG, "loadDableWideBanner > loadNativeBanner > onLoadAdSuccess");

                }

                @Override
                public void onLoadAdSuccess(String adId, Object obj) {

                    try {
                        LogUtil.e(TAG, "loadDableWideBanner > loadNativeBanner > onLoadAdSuccess : " + adId);

                        if (obj != null) {

                            View nativeBannerView = (View) obj;

                            // The ad's data travels as the banner view's tag; an object that is
                            // not a View, or a tag that is not a DableAD, throws and is reported
                            // as failure below.
                            DableAD dableAD = (DableAD) nativeBannerView.getTag();

                            Gson gson = new Gson();
                            // On success the string is Gson's JSON form of the DableAD's fields;
                            // on every failure path it is empty.
                            downloadListener.onLoad(true, gson.toJson(dableAD));

                        } else {
                            downloadListener.onLoad(false, "");
                        }
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                        downloadListener.onLoad(false, "");
                    }

                }
            });

        } else {
            LogUtil.e(TAG, "loadDableWideBanner > loadNativeBanner > mContext is not an Activity");
            downloadListener.onLoad(false, "");
        }
    }


}
