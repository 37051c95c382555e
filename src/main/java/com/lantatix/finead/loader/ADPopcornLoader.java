/*
 * Adapts the IgawSSP SDK to the FineADLoader contract for banner, close-dialog, wide and
 * interstitial ads. Construction initialises the SDK. Close and wide loads reuse loadBanner, so
 * all three share the single bannerAd field and its size rules. Load callbacks pass the SDK's own
 * code and message to notifyResultSuccess or notifyResultFailed. The show methods then place the
 * banner in the view, show it in a close dialog, or open the loaded interstitial.
 */
package com.lantatix.finead.loader;

import android.content.Context;
import android.text.TextUtils;

import com.lantatix.core.util.Logger;
import com.lantatix.finead.FineAD;
import com.google.gson.JsonObject;
import com.igaworks.ssp.AdSize;
import com.igaworks.ssp.IgawSSP;
import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.banner.IgawBannerAd;
import com.igaworks.ssp.part.banner.listener.IBannerEventCallbackListener;
import com.igaworks.ssp.part.interstitial.InterstitialAd;
import com.igaworks.ssp.part.interstitial.listener.IInterstitialLoadEventCallbackListener;
import com.igaworks.ssp.part.interstitial.listener.IInterstitialShowEventCallbackListener;

public class ADPopcornLoader extends FineADLoader {

    public IgawBannerAd bannerAd;
    public InterstitialAd interstitialAd;

    public ADPopcornLoader(Context context, JsonObject options, String platformCode) {
        super(context, options, platformCode);
        IgawSSP.init(context);
    }

    /**
     * (광고기 종류의 아이디 값을 가저온다)
     */
    public final String getPlacementID()
    {
        // A configured placement_id wins; tester projects without one get test IDs. Format 2 is
        // checked first, then size 0, which is split by isLargeSizeBanner, then size 1. Other
        // sizes outside format 2 stay empty.
        String placement = getSettingValue("placement_id");
        if( TextUtils.isEmpty(placement) && FineAD.isADTesterProject(getContext()) )
        {
            //테스트용 아이디 설정
            if(mADFormat == 2 )
                placement = "YOUR_ADPOPCORN_PLACEMENT_ID_1";
            else if( mADSize == 0 )
            {
                if( isLargeSizeBanner() )
                    placement = "YOUR_ADPOPCORN_PLACEMENT_ID_2";
                else
                    placement = "YOUR_ADPOPCORN_PLACEMENT_ID_3";
            }else if( mADSize == 1 ){
                placement = "YOUR_ADPOPCORN_PLACEMENT_ID_4";
            }
        }

        return placement;
    }


    @Override
    public void loadBanner() {

        bannerAd = new IgawBannerAd(mContext);
        bannerAd.setPlacementId(getPlacementID());
        // Size 0 gives 320x100 for a large banner or 320x50 otherwise; any other size, for example
        // 1, gives 300x250.
        bannerAd.setAdSize(mADSize == 0 ? (isLargeSizeBanner() ? AdSize.BANNER_320x100 : AdSize.BANNER_320x50) : AdSize.BANNER_300x250);
        bannerAd.setRefreshTime(-1);
        bannerAd.setBannerEventCallbackListener(new IBannerEventCallbackListener() {

            @Override
            public void OnBannerAdReceiveSuccess() {
                notifyResultSuccess();
            }

            //배너 광고요청 실패
            @Override
            public void OnBannerAdReceiveFailed(SSPErrorCode error) {
                // The SDK's numeric code and message are passed straight through, unlike the fixed
                // code 1 used by the show methods.
                notifyResultFailed(error.getErrorCode(), error.getErrorMessage());
            }
        });
        bannerAd.loadAd();
    }

    @Override
    public void loadClose() {
        // Close ads use the same banner load, so their size follows mADSize and isLargeSizeBanner.
        loadBanner();
    }

    @Override
    public void loadInterstitial() {

        interstitialAd = new InterstitialAd(mContext);
        interstitialAd.setPlacementId(getPlacementID());
        interstitialAd.setInterstitialLoadEventCallbackListener(new IInterstitialLoadEventCallbackListener() {
            @Override
            public void OnInterstitialLoaded() {
                notifyResultSuccess();
            }

            @Override
            public void OnInterstitialReceiveFailed(SSPErrorCode error) {
                notifyResultFailed(error.getErrorCode(), error.getErrorMessage());
            }
        });
        interstitialAd.loadAd();
    }

    @Override
    public void loadWide() {
        loadBanner();
    }

    @Override
    public void onDestroy() {

        if (bannerAd != null) {
            bannerAd.stopAd();
        }

		// IgawSSP.destroy() is a static call on the whole SDK, made even when no banner was ever
		// created.
		IgawSSP.destroy();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void showBanner() {

        try {
            // A null bannerAd, as when show comes before any load, throws and is only logged;
            // super.showBanner() below runs in every case.
            if (bannerAd.isDisplayed()) {
                fineADView.setAdView(bannerAd);
            } else {
                notifyResultFailed(1);
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        super.showBanner();
    }

    @Override
    public void showClose() {

        try {
            if (bannerAd.isDisplayed()) {
                showCloseDialog(bannerAd);
                // notifyADShow is sent only after the dialog has been requested with a displayed
                // banner.
                notifyADShow();

            } else {
                notifyResultFailed(1);
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }

    }

    @Override
    public void showInterstitial() {

        try {
            // The show listener is attached just before showAd, so open, failure and close are
            // reported for this showing; an open failure maps to the fixed code 1.
            if( interstitialAd.isLoaded()){
                interstitialAd.setInterstitialShowEventCallbackListener(new IInterstitialShowEventCallbackListener() {
                    @Override
                    public void OnInterstitialOpened() {
                        notifyAdOpened();
                    }

                    @Override
                    public void OnInterstitialOpenFailed(SSPErrorCode sspErrorCode) {
                        notifyResultFailed(1);
                    }

                    @Override
                    public void OnInterstitialClosed(int i) {
                        notifyAdClosed();
                    }
                });
                interstitialAd.showAd();
            }else
                notifyResultFailed(1);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }

    }
}
