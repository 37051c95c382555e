/*
 * Shows banner, medium-rectangle and close ads through the SDK's ad view, and reports its
 * callbacks to the base loader as success or failure codes. getGroupID and getUnitID read the
 * placement IDs from settings and fall back to built-in IDs only for the tester project. loadWide
 * and loadClose reuse loadBanner, so one adView serves the banner, wide and close formats. The
 * interstitial and rewarded fields are only checked in their show methods.
 */
package com.lantatix.finead.loader;

import android.content.Context;
import android.text.TextUtils;

import com.lantatix.core.util.Logger;
import com.lantatix.finead.FineAD;
import com.google.gson.JsonObject;

import jp.lorlevik.fluctsdk.LorlevikAdSize;
import jp.lorlevik.fluctsdk.LorlevikAdView;
import jp.lorlevik.fluctsdk.LorlevikErrorCode;
import jp.lorlevik.fluctsdk.LorlevikRewardedVideo;
import jp.lorlevik.fluctsdk.LorlevikVideoInterstitial;

/**
 * Lorlevik SDK를 이용하여 광고를 구현
 */
public class LorlevikLoader extends FineADLoader{

    public LorlevikAdView adView; //Banner, Wide, Close
    public LorlevikRewardedVideo rewardedVideo; //Reward
    public LorlevikVideoInterstitial interstitial; //Interstitial

    /**
     * 생성자
     *
     * @param context
     * @param jsonObject
     * @param logTag
     */
    public LorlevikLoader(Context context, JsonObject jsonObject, String logTag) {
        super(context, jsonObject, logTag);
    }

    /**
     * A null code gives "ERROR_NO_ADS"; otherwise the result is "code : label".
     */
    public final String getErrorMessage(LorlevikErrorCode errorCode){
        String errorMessage = "ERROR_NO_ADS";
        try{
            if(errorCode != null)
                errorMessage = errorCode.code + " : " + errorCode.label;
        }catch (Exception e){
            Logger.printStackTrace(e);
        }

        return errorMessage;
    }

    @Override
    public void destroyWebView() {

        // unloadAd runs before the base cleanup. Any exception is logged and skips
        // super.destroyWebView.
        try{
            adView.unloadAd();
            super.destroyWebView();
        }catch (Exception e){
            Logger.printStackTrace(e);
        }

    }

    /**
     * The "unit_id" setting wins. When it is empty outside the tester project, the empty value is
     * returned as is. Inside it, the ID is chosen by mADFormat and, for format 0, by mADSize;
     * other combinations stay empty.
     */
    public final String getUnitID(){
        String strUnitID = getSettingValue("unit_id");
        if(TextUtils.isEmpty(strUnitID)) {
            if(FineAD.isADTesterProject(mContext)){
                if(mADFormat == 0){
                    if(mADSize == 0){
                        strUnitID = "1000221330"; //BANNER
                    }else if(mADSize == 1){
                        strUnitID = "1000221332"; //MEDIUM
                    }
                }else if(mADFormat == 4){
                    strUnitID = "1000221341";
                }else if(mADFormat == 2){
                    strUnitID = "1000221342";
                }else if(mADFormat == 1){
                    // Format 1 reuses the medium-rectangle ID.
                    strUnitID = "1000221332"; //MEDIUM
                }
            }
        }
        log("unitID : " +  strUnitID);
        return strUnitID;
    }

    /**
     * Follows the same fallback rules as getUnitID, using the "group_id" setting.
     */
    public final String getGroupID(){
        String strGroupID = getSettingValue("group_id");
        if(TextUtils.isEmpty(strGroupID)){
            if(FineAD.isADTesterProject(mContext)){
                if(mADFormat == 0){
                    if(mADSize == 0){
                        strGroupID = "1000129183"; //BANNER
                    }else if(mADSize == 1){
                        strGroupID = "1000129185"; //MEDIUM
                    }
                }else if(mADFormat == 4){
                    strGroupID = "1000129194";
                }else if(mADFormat == 2){
                    strGroupID = "1000129195";
                }else if(mADFormat == 1){
                    strGroupID = "1000129185"; //MEDIUM
                }
            }
        }
        log("groupID : " +  strGroupID);
        return strGroupID;
    }

    /**
     * 배너 광고를 로딩한다.
     */
    @Override
    public void loadBanner() {
        // mADSize 0 requests BANNER; any other value requests MEDIUM_RECTANGLE. Each call creates
        // a new adView that replaces the field.
        adView = new LorlevikAdView(mContext, getGroupID(), getUnitID(), mADSize==0 ? LorlevikAdSize.BANNER : LorlevikAdSize.MEDIUM_RECTANGLE, null,
                new LorlevikAdView.Listener() {
                    @Override
                    public void onLoaded() {
                        notifyResultSuccess();
                    }

                    @Override
                    public void onUnloaded() {
                        log("onUnloaded");
                    }

                    @Override
                    public void onFailedToLoad(LorlevikErrorCode errorCode) {
                        // SDK load failures are reported with code 1 and the formatted error text.
                        notifyResultFailed(1, getErrorMessage(errorCode));
                    }

                    @Override
                    public void onLeftApplication() {
                        log("onLeftApplication");
                    }
                });
        adView.loadAd();
    }

    /**
     * 와이드 배너 광고를 로딩한다.
     */
    @Override
    public void loadWide() {
        loadBanner();
    }

    /**
     * 광고를 Destroy 한다.
     */
    @Override
    public void onDestroy() {

    }

    /**
     * 로딩된 광고가 있으면 보여준다.
     */
    @Override
    public void showBanner() {
        // Failure code 12 covers both a missing view and a view that has not finished loading.
        if(adView != null && adView.isLoaded()){
            fineADView.setAdView(adView);
        }else {
            notifyResultFailed(12);
        }
    }

    /**
     * 쿠션 광고를 로딩한다.
     */
    @Override
    public void loadClose() {
        // Close ads reuse the banner view; showClose places it in the close dialog.
        loadBanner();
    }

    /**
     * 로딩된 쿠션 광고가 있으면 보여준다.
     */
    @Override
    public void showClose() {
        if(adView != null && adView.isLoaded()){
            showCloseDialog(adView);
        }else
            notifyResultFailed(12);
    }


    /**
     * 로딩된 전면 광고가 있으면 보여준다.
     */
    @Override
    public void showInterstitial() {
        // Reports failure code 0 when no interstitial is loaded.
        if(null != interstitial && interstitial.isAdLoaded()){
            interstitial.show();
        } else
            notifyResultFailed(0);
    }

    /**
     * 로딩된 리워드 광고가 있으면 보여준다.
     */
    @Override
    public void showReward() {
        // rewardedVideo is never assigned here, so this reports failure unless it has been set elsewhere.
        if(null != rewardedVideo && rewardedVideo.isAdLoaded()){
            rewardedVideo.show();
        }else
            notifyResultFailed(0);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }
}
