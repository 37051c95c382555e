/*
 * Loads banner and interstitial ads through the Amazon ads SDK and reports results through the
 * base loader's notify methods. The constructor sets logging, test mode and the app key once, and
 * records whether a key was found. Each load method reports error 11 when no key was found.
 * Banner, close and wide requests all end in loadBannerAd, which builds an AdLayout sized by
 * mADSize, while loadInterstitial builds an InterstitialAd. convertFineADError maps SDK error
 * codes to the loader's own codes, and the show methods report code 1 when the SDK's showAd
 * returns false.
 */
package com.lantatix.finead.loader;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.amazon.device.ads.InterstitialAd;
import com.amazon.device.ads.o0_2;
import com.lantatix.core.util.Logger;
import com.lantatix.finead.FineAD;
import com.google.gson.JsonObject;

import adsupport.BannerAdListener;
import adsupport.LoadedAd;

public class AmazonLoader extends FineADLoader
{
    /**
     * Created by loadInterstitial, which must run before showInterstitial.
     */
    public InterstitialAd interstitialAd;
    /**
     * Replaced on every loadBannerAd call; the show methods use the latest one.
     */
    public AdLayout adLayout;
    /**
     * False when neither the app_key setting nor the tester fallback supplied a key, and checked
     * by each load method before any request.
     */
    public boolean appKeyValid = true;

    public AmazonLoader(Context context, JsonObject adInfo, String adConfig)
    {
        super(context, adInfo, adConfig);
        // Test mode follows the AD tester project flag, so tester builds request test ads.
        AdRegistration.enableLogging(Logger.isEnableLog());
        AdRegistration.enableTesting(FineAD.isADTesterProject(getContext()));
        String appKey = getAppKey();
        // The key is still passed to setAppKey when empty; appKeyValid is what stops later
        // requests.
        if(TextUtils.isEmpty(appKey))
            appKeyValid = false;
        AdRegistration.setAppKey(appKey);
    }

    public final String getAppKey()
    {
        // Falls back to a fixed test key only for the AD tester project when no app_key setting
        // exists.
        String appKey = getSettingValue("app_key");
        if(TextUtils.isEmpty(appKey) && FineAD.isADTesterProject(getContext()))
            appKey = "689e1a38015c570863607f6712fb8167";
        return appKey;
    }

    @Override
    public void loadBanner()
    {
        if(!appKeyValid)
        {
            notifyResultFailed(11);
            return;
        }

        // Size 0 asks for a 320x50 banner; any other size, including the one used by wide and
        // close requests, asks for 300x250.
        AdSize adSize = (mADSize == 0) ? AdSize.SIZE_320x50 : AdSize.SIZE_300x250;
        loadBannerAd(adSize);
    }

    /**
     * Maps SDK codes to the loader's codes: internal error 0, no fill 1, timeout 2, request error
     * 4 and network error 5; any other code also gives 0.
     */
    public int convertFineADError(AdError error)
    {
        AdError.ErrorCode type = error.getCode();
        if(AdError.ErrorCode.INTERNAL_ERROR.equals(type))
            return 0;

        if(AdError.ErrorCode.REQUEST_ERROR.equals(type))
            return 4;

        if(AdError.ErrorCode.NETWORK_ERROR.equals(type))
            return 5;

        if(AdError.ErrorCode.NO_FILL.equals(type))
            return 1;

        if(AdError.ErrorCode.NETWORK_TIMEOUT.equals(type))
            return 2;

        return 0;
    }

    @Override
    public void loadClose()
    {
        if(!appKeyValid)
        {
            notifyResultFailed(11);
            return;
        }
        // Goes through loadWide and then loadBanner, which check the key again and build the same
        // sized banner.
        loadWide();
    }

    @Override
    public void loadInterstitial()
    {
        if(!appKeyValid)
        {
            notifyResultFailed(11);
            return;
        }

        // Each call creates a new instance that replaces any earlier one.
        interstitialAd = new InterstitialAd(mContext);
        interstitialAd.setListener(new o0_2() {
            @Override
            public void onAdLoaded(LoadedAd ad, AdProperties adProperties)
            {
                notifyResultSuccess();
            }

            @Override
            public void onAdFailedToLoad(LoadedAd ad, AdError error)
            {
                // The SDK message is passed along with the mapped code; for example, NO_FILL gives
                // code 1 with the SDK's text.
                notifyResultFailed(convertFineADError(error), error.getMessage());
            }

            @Override
            public void onAdExpanded(LoadedAd ad)
            {
                log("onAdExpanded");
            }

            @Override
            public void onAdCollapsed(LoadedAd ad)
            {
                log("onAdCollapsed");
            }

            @Override
            public void onAdDismissed(LoadedAd ad)
            {
                log("onAdDismissed");
                // Only dismissal is reported to the base loader; the other interstitial events are
                // just logged.
                notifyAdClosed();
            }

            @Override
            public void onAdExpired(LoadedAd ad)
            {
                log("onAdExpired");
            }

            @Override
            public void onAdResized(LoadedAd ad, Rect rect)
            {
                log("onAdResized");
            }
        });

        // A false return is reported at once as code 1; otherwise the outcome arrives through the
        // listener above.
        if(!interstitialAd.loadAd())
            notifyResultFailed(1);
    }

    @Override
    public void loadWide()
    {
        if(!appKeyValid)
        {
            notifyResultFailed(11);
            return;
        }
        loadBanner();
    }

    public final void loadBannerAd(AdSize adSize)
    {
        // Construct the AdLayout object.
        adLayout = new AdLayout(mContext, adSize);
        // Both cases fill the parent's width; size 0 wraps its content in height, and other sizes
        // get the fixed finead_wide_banner_height entry.
        adLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (mADSize == 0) ? LinearLayout.LayoutParams.WRAP_CONTENT : NR.getDimension("finead_wide_banner_height")));

        // If you want to get a callback from the ad load do this..
        adLayout.setListener(new BannerAdListener() {
            @Override
            public void onAdLoaded(LoadedAd view, AdProperties properties)
            {
                notifyResultSuccess();
            }

            @Override
            public void onAdExpanded(LoadedAd view)
            {
                // Expanding and collapsing the banner are reported as the ad being opened and
                // closed.
                notifyAdOpened();
            }

            @Override
            public void onAdCollapsed(LoadedAd view)
            {
                notifyAdClosed();
            }

            @Override
            public void onAdFailedToLoad(LoadedAd view, AdError error)
            {
                notifyResultFailed(convertFineADError(error), error.getMessage());
            }

            @Override
            public void onAdDismissed(LoadedAd ad)
            {

            }
        });

        // The outcome arrives later through the listener set above.
        adLayout.loadAd();
    }

    @Override
    public void onResume() {
        // Nothing
    }

    @Override
    public void onPause()
    {
        // Nothing
    }

    @Override
    public void onDestroy()
    {
        if(adLayout != null)
            adLayout.destroy();
    }

    @Override
    public void showBanner()
    {
        // showAd's result only decides whether code 1 is reported; the base display step runs in
        // either case.
        fineADView.setAdView(adLayout);
        if (!adLayout.showAd())
            notifyResultFailed(1);
        super.showBanner();
    }

    @Override
    public void showClose()
    {
        showCloseDialog(adLayout);
        // Unlike showBanner, the show event is reported only when showAd returns true; otherwise
        // code 1 is reported.
        boolean wasAdControlReleased = adLayout.showAd();
        if (!wasAdControlReleased)
            notifyResultFailed(1);
        else
            notifyADShow();
    }

    @Override
    public void showInterstitial()
    {
        // Must follow loadInterstitial, which creates interstitialAd; a false showAd is reported
        // as code 1.
        if(!interstitialAd.showAd()) {
            notifyResultFailed(1);
        }
    }
}
