/*
 * Loads and shows Fennera SDK ads for the FineAD loader framework, reading its settings through
 * getSettingValue. Constructing the loader creates a FenneraSDK with the media code and turns SDK
 * logging on or off to match Logger. Banner, wide and close requests all go through loadBannerAd,
 * which stores a new view in bannerView. Interstitial loads store a new dialog in
 * interstitialDialog. The show methods use whatever object the last load left in these fields. SDK
 * callbacks become notifyResultSuccess, notifyResultFailed, or click, open and close
 * notifications.
 */
package com.lantatix.finead.loader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lantatix.core.util.Logger;
import com.lantatix.finead.FineAD;
import com.google.gson.JsonObject;
import com.fennera.sdk.InterstitialDialog;
import com.fennera.sdk.Key;
import com.fennera.sdk.FenneraSDK;
import com.fennera.sdk.RectBannerView;
import com.fennera.sdk.callback.iFenneraBannerCallback;
import com.fennera.sdk.callback.iFenneraInterstitialAdCallback;

/**
 * Fennera loader. Banner, wide and close formats all share one RectBannerView, and interstitials use
 * an InterstitialDialog. Both fields are replaced on every load.
 */
public class FenneraLoader extends FineADLoader
{
    public RectBannerView bannerView;
    public InterstitialDialog interstitialDialog;


    public FenneraLoader(Context context, JsonObject jObjProdAdSetting, String adNetworkName)
    {
        super(context, jObjProdAdSetting, adNetworkName);

        // getMediaCode runs inside the constructor, so the settings it reads must already be
        // available once the superclass constructor returns.
        FenneraSDK fenneraSDK = new FenneraSDK(context, getMediaCode());
        fenneraSDK.setLog(Logger.isEnableLog());

    }

    /**
     * Returns the configured unit_id. A placeholder replaces it only when the value is empty and
     * the app is an AD tester project. Format 2 takes the interstitial placeholder. Any other
     * format takes the banner placeholder for size 0 or the wide placeholder for size 1. Any other
     * size keeps the empty value, which the load methods report as failure 11.
     */
    public final String getUnitID()
    {
        String unitID = getSettingValue("unit_id");
        if(TextUtils.isEmpty(unitID) && FineAD.isADTesterProject(getContext()))
        {
            if(mADFormat == 2)    //전면 광고
            {
                unitID = "YOUR_INTERSTITIAL_UNIT_ID";
            }
            else
            {
                if(mADSize == 0)    //띠배너
                {
                    unitID = "YOUR_BANNER_UNIT_ID";
                }
                else if(mADSize == 1)
                {
                    unitID = "YOUR_WIDE_UNIT_ID";
                }
            }
        }

        return unitID;
    }

    /**
     * Follows the same rule as getUnitID: an empty media_code is replaced by a placeholder only in
     * an AD tester project.
     */
    public final String getMediaCode()
    {
        String mediaCode = getSettingValue("media_code");

        if(TextUtils.isEmpty(mediaCode) && FineAD.isADTesterProject(getContext()))
        {
            mediaCode = "YOUR_MEDIA_CODE";
        }

        return mediaCode;
    }
    @Override
    public void onResume()
    {
    }

    @Override
    public void onPause()
    {
    }

    @Override
    public void onDestroy()
    {
        log("onDestroy");
        // Null when no banner load has started yet.
        if(bannerView != null)
        {
            bannerView.destroyAd();
        }
    }

    @Override
    public void showBanner()
    {
        try
        {
            if (bannerView != null)
            {
                // The loaded view goes through getAdjustedBannerSize before fineADView receives
                // it. A missing view is reported as failure 1.
                fineADView.setAdView(getAdjustedBannerSize(bannerView));
            }
            else
            {
                notifyResultFailed(1);
            }
        } catch (Exception e)
        {
            Logger.printStackTrace(e);
        }

        // Reached on every path, including failure 1 and a caught exception.
        super.showBanner();
    }

    @Override
    public void showClose()
    {
        try
        {
            // The banner counts as loaded only once the view has at least one child. A view that
            // exists but is still empty takes the load path below.
            if (bannerView != null && bannerView.getChildCount() > 0)
            {
                showCloseDialog(bannerView);
                notifyADShow();
            }
            else
            {
                // 로드된 배너가 없으면 먼저 로드한 뒤 다시 표시
                loadBannerAd(new iFenneraBannerCallback()
                {
                    @Override
                    public void onLoadedAdInfo(boolean bSuccess, String msg)
                    {
                        // On success this calls showClose again, which re-checks the bannerView
                        // that loadBannerAd just created and then shows the close dialog.
                        if(bSuccess)
                            showClose();
                        else
                        {
                            notifyResultFailed(1,msg );
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        notifyADClick();
                    }
                });
            }
        }
        catch (Exception e)
        {
            Logger.printStackTrace(e);
        }
    }

    @Override
    public void showInterstitial()
    {
        try
        {
            // A dialog that is missing or not yet loaded is reported as failure 1. An exception
            // thrown while showing is reported as failure 0.
            if (interstitialDialog != null && interstitialDialog.isLoaded())
            {
                interstitialDialog.show();
                // The dialog timeout starts only after show has returned without throwing.
                setTimeoutForDialog();
            }
            else
            {
                notifyResultFailed(1);
            }
        }
        catch (Exception e)
        {
            Logger.printStackTrace(e);
            notifyResultFailed(0);
        }
    }

    @Override
    public void loadBanner()
    {
        // The SDK's load result becomes the loader's success, or failure 1 carrying the SDK
        // message.
        loadBannerAd(new iFenneraBannerCallback()
        {
            @Override
            public void onLoadedAdInfo(boolean bSuccess, String msg)
            {
                if(bSuccess)
                {
                    notifyResultSuccess();
                }
                else
                {
                    notifyResultFailed(1,msg);
                }
            }

            @Override
            public void onAdClicked() {
                notifyADClick();
            }
        });
    }

    @Override
    public void loadWide()
    {
        // Wide and close requests reuse this path. loadBannerAd picks the view format from
        // mADSize.
        loadBanner();
    }

    @Override
    public void loadClose()
    {
        loadBanner();
    }

    /**
     * Replaces bannerView with a new RectBannerView for the current unit ID and starts its load,
     * so the caller's callback receives the load result and clicks. A missing unit ID reports
     * failure 11 and any exception reports failure 7; neither goes through the callback. With a
     * null callback no listener is attached, so the SDK's load outcome is not passed on.
     */
    public final void loadBannerAd(iFenneraBannerCallback callback)
    {
        try {
            String unitID = getUnitID();
            if(!TextUtils.isEmpty(unitID))   //광고 유닛 ID 가 존재하는 경우 광고 로딩
            {
                String bannerType;

                if (mADSize == 0)  //띠배너
                {
                    // Size 0 picks a full-width strip: for example, mADSize 0 with
                    // isLargeSizeBanner true gives BANNER_FILLx90, and with it false gives
                    // BANNER_FILLx60. Every other size gives BANNER_300x250.
                    bannerType = isLargeSizeBanner() ? "BANNER_FILLx90" :  "BANNER_FILLx60";
                } else
                {
                    bannerType = "BANNER_300x250";
                }

                bannerView = new RectBannerView(mContext, bannerType).setBannerUnitId(unitID);

                if(callback != null)
                {
                    bannerView.setAdListener(callback);
                }

                bannerView.loadAd();
            }
            else
            {
                notifyResultFailed(11);
            }
        }
        catch (Exception e) {

            Logger.printStackTrace(e);
            notifyResultFailed(7);
        }
    }

    /**
     * 전면광고 로드
     */
    @Override
    public void loadInterstitial()
    {
        try
        {
            String unitID = getUnitID();
            if(!TextUtils.isEmpty(unitID))   //광고 유닛 ID 가 존재하는 경우 광고 로딩
            {
                // The dialog is built only for an Activity context. Any other context is reported
                // as failure 10.
                if (mContext instanceof Activity)
                {
                    interstitialDialog = new InterstitialDialog(mContext)
                            .setType(Key.INTERSTITIAL_TYPE.NORMAL).setUnitId(unitID).build();

                    interstitialDialog.setAdListener(new iFenneraInterstitialAdCallback() {
                        @Override
                        public void onOpened()
                        {
                            notifyAdOpened();
                        }

                        @Override
                        public void onLoadedAdInfo(boolean bSuccess, String msg)
                        {
                            if(bSuccess)
                            {
                                notifyResultSuccess();
                            }
                            else
                            {
                                notifyResultFailed(1,msg);
                            }
                        }

                        @Override
                        public void onClickEvent(Key.INTERSTITIAL_KEYCODE keycode)
                        {
                            // Only the ADCLICK key code is handled. The dialog is closed first,
                            // then the click is reported; other key codes are ignored.
                            if(keycode == Key.INTERSTITIAL_KEYCODE.ADCLICK){
                                log("Interstitial Ad Click");

                                if(interstitialDialog != null){
                                    interstitialDialog.close();
                                }

                                notifyADClick();
                            }
                        }

                        @Override
                        public void onClosed()
                        {
                            notifyAdClosed();
                        }

                    });

                    interstitialDialog.loadAd();
                }
                else
                {
                    notifyResultFailed(10);
                }
            }
            else
            {
                notifyResultFailed(11);
            }

        }
        catch (Exception e)
        {
            Logger.printStackTrace(e);
        }
    }
}
