/*
 * Adapts the AdfurikunSdk banner and rectangle ads to the FineADLoader contract. The constructor
 * initialises the SDK only when the context resolves to an Activity, and each load method reports
 * failure code 10 when there is none. loadBanner and loadWide each replace their ad object, attach
 * load and playback listeners, and start loading. The listeners turn SDK results into
 * notifyResultSuccess or notifyResultFailed. showBanner later places the prepared view and plays
 * it, and lifecycle calls are forwarded to whichever ad objects exist.
 */
package com.lantatix.finead.loader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lantatix.util.GraphicsUtil;
import com.lantatix.finead.FineAD;
import com.google.gson.JsonObject;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunBanner;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunBannerAdInfo;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunBannerLoadListener;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunBannerVideoListener;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieError;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunRectangle;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunRectangleAdInfo;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunRectangleLoadListener;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunRectangleVideoListener;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk;

public class ADFuriKunLoader extends FineADLoader{

    /**
     * Created by loadBanner at 320x50 dp and shown by showBanner when mADSize is 0.
     */
    public AdfurikunBanner bannerAd;
    /**
     * Created by loadWide at 300x250 dp and shown by showBanner for any mADSize other than 0.
     */
    public AdfurikunRectangle rectangleAd;

    /**
     * Null when the context is not an Activity; the SDK is then never initialised, and both loads
     * fail with code 10.
     */
    public Activity activity;

    public ADFuriKunLoader(Context context, JsonObject options, String platformCode){
        super(context, options, platformCode);

        activity = getActivity();
        if( activity != null ){
            log("init");
            AdfurikunSdk.init(activity);
        }else
            log("init failed : is not activity");
    }


    /**
     * 플랫폼 키값을 가저온다.
     */
    public final String getAppID()
    {
        // A configured app_id wins. Test IDs are substituted only when it is empty and the app is
        // an ad tester project. Format 0 picks by type and size: type 0 with size 0 or 1, or any
        // other type. Format 2 has its own ID. Any other combination, such as format 0, type 0,
        // size 2, leaves the value empty.
        String appID = getSettingValue("app_id");
        if( TextUtils.isEmpty(appID) && FineAD.isADTesterProject(getContext()) )
        {
            switch ( mADFormat )
            {
                case 0:
                    if( mADType == 0 )
                    {
                        if( mADSize == 0 )
                            appID = "YOUR_ADFURIKUN_APP_ID_1";
                        else if( mADSize == 1 )
                            appID = "YOUR_ADFURIKUN_APP_ID_2";

                    }
                    else
                        appID = "YOUR_ADFURIKUN_APP_ID_3";


                    break;

                case 2:
                    appID = "YOUR_ADFURIKUN_APP_ID_4";
                    break;

            }
        }

        // The resolved ID is logged even when it is empty or null.
        log("app_id : " + appID);

        return appID;
    }

    @Override
    public void loadBanner() {

        if( activity != null )
        {
            // The previous banner is released through the SDK before the field is overwritten by
            // the new one.
            if( bannerAd != null )
                bannerAd.remove();

            // The 320x50 dp size is converted to pixels for the current display density.
            bannerAd = new AdfurikunBanner(activity, getAppID()
                    , GraphicsUtil.dpToPixel(mContext, 320.0)
                    , GraphicsUtil.dpToPixel(mContext, 50.0)
            );
            bannerAd.setAdfurikunBannerLoadListener(new AdfurikunBannerLoadListener() {
                @Override
                public void onBannerLoadFinish(AdfurikunBannerAdInfo adfurikunBannerAdInfo, String s) {
                    // Success is reported before the network info is logged, and that info may be
                    // null.
                    notifyResultSuccess();

                    if (adfurikunBannerAdInfo != null) {
                        log("onBannerLoadFinish : " + adfurikunBannerAdInfo.getAdNetwork() + "(" + adfurikunBannerAdInfo.getAdNetworkKey() + ")");
                    }
                }

                @Override
                public void onBannerLoadError(AdfurikunMovieError adfurikunMovieError, String s) {
                    // Load errors report code 1 with a "code: TYPE" message, while the playback
                    // failure below reports code 0 with no message.
                    notifyResultFailed(1 , formatError(ADFuriKunLoader.this, adfurikunMovieError));
                }
            });

            bannerAd.setAdfurikunBannerVideoListener(new AdfurikunBannerVideoListener() {
                @Override
                public void onBannerViewPlayStart(String s) {

                }

                @Override
                public void onBannerViewPlayFinish(String s, boolean b) {

                }

                @Override
                public void onBannerViewClicked(String s) {

                }

                @Override
                public void onBannerViewPlayFail(String s, AdfurikunMovieError adfurikunMovieError) {
                    notifyResultFailed(0);
                }
            });


            bannerAd.load();

        }else
            notifyResultFailed(10);
    }

    @Override
    public void loadWide() {

        if( activity != null )
        {
            if( rectangleAd != null )
                rectangleAd.remove();

            rectangleAd = new AdfurikunRectangle(activity, getAppID()
                    , GraphicsUtil.dpToPixel(mContext, 300.0)
                    , GraphicsUtil.dpToPixel(mContext, 250.0));
            rectangleAd.setAdfurikunRectangleLoadListener(new AdfurikunRectangleLoadListener() {
                @Override
                public void onRectangleLoadFinish(AdfurikunRectangleAdInfo adfurikunRectangleAdInfo, String s) {
                    notifyResultSuccess();

                    if (adfurikunRectangleAdInfo != null) {
                        log("onRectangleLoadFinish : " + adfurikunRectangleAdInfo.getAdNetwork() + "(" + adfurikunRectangleAdInfo.getAdNetworkKey() + ")");
                    }
                }

                @Override
                public void onRectangleLoadError(AdfurikunMovieError adfurikunMovieError, String s) {
                    notifyResultFailed(1, formatError(ADFuriKunLoader.this, adfurikunMovieError));
                }
            });

            rectangleAd.setAdfurikunRectangleVideoListener(new AdfurikunRectangleVideoListener() {
                @Override
                public void onRectangleViewPlayStart(String s) {

                }

                @Override
                public void onRectangleViewPlayFinish(String s, boolean b) {

                }

                @Override
                public void onRectangleViewClicked(String s) {

                }

                @Override
                public void onRectangleViewPlayFail(String s, AdfurikunMovieError adfurikunMovieError) {
                    notifyResultFailed(0);
                }
            });

            rectangleAd.load();

        }else
            notifyResultFailed(10);
    }

    @Override
    public void onDestroy() {
        // Each ad is handled on its own, since either may be null if its load method never ran.
        if( bannerAd != null )
            bannerAd.onDestroy();

        if( rectangleAd != null )
            rectangleAd.onDestroy();

    }

    @Override
    public void onPause() {
        if( bannerAd != null )
            bannerAd.onPause();

        if( rectangleAd != null )
            rectangleAd.onPause();
    }

    @Override
    public void onResume() {
        if( bannerAd != null )
            bannerAd.onResume();

        if( rectangleAd != null )
            rectangleAd.onResume();
    }

    @Override
    public void showBanner() {

        // Only ad type 0 is handled; for other types nothing is shown and no result is reported.
        if( mADType == 0 )
        {
            if( mADSize == 0 )
            {
                // isPrepared gates showing, so an ad that was never created or not yet loaded
                // reports failure code 12. Size 0 uses the banner and any other size uses the
                // rectangle; for example, size 1 shows the 300x250 rectangle from loadWide.
                if( bannerAd != null && bannerAd.isPrepared() ){
                    fineADView.setAdView(bannerAd.getBannerView());
                    bannerAd.play();

                }else
                    notifyResultFailed(12);
            }else{
                if( rectangleAd != null && rectangleAd.isPrepared() ){
                    fineADView.setAdView(rectangleAd.getRectangleView());
                    rectangleAd.play();

                }else
                    notifyResultFailed(12);

            }
        }

    }

    /**
     * A static entry point for the anonymous listeners that delegates to the given loader's
     * describeError.
     */
    public static String formatError(ADFuriKunLoader loader, AdfurikunMovieError error){

        return loader.describeError(error);
    }

    public final String describeError(AdfurikunMovieError error){
        StringBuilder builder = new StringBuilder();

        // Yields text such as "<code>: <TYPE_NAME>" built from the error's code and the name of
        // its error type.
        builder.append(error.getErrorCode() + ": " + error.getErrorType().name());

        return builder.toString();
    }
}
