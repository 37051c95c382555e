/*
 * Loads a banner through the AdFit SDK's BannerAdView and reports the outcome through the base
 * loader's notify methods. loadBanner builds a new view, attaches a listener and starts the
 * request, and close and wide requests reuse that same path. When the SDK reports a load, an
 * optional banned-keyword check hands each direct WebView child to
 * AdfitScriptLoader.checkBannedKeyword. The bannedKeywordFound flag is reset on each load and
 * keeps the delayed success from firing once a match was found. The show methods place bannerView,
 * and the lifecycle methods forward to it once it exists.
 */
package com.lantatix.finead.loader;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.lantatix.core.util.Logger;
import com.lantatix.finead.FineAD;
import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADData;
import com.lantatix.finead.data.FineADError;
import com.google.gson.JsonObject;
import com.kakao.adfit.ads.AdListener;
import com.kakao.adfit.ads.ba.BannerAdView;

public class AdfitLoader extends FineADLoader
{
    /**
     * Created anew on each loadBanner call and null before the first one, which is why the
     * lifecycle methods check it before use.
     */
    public BannerAdView bannerView;
    /**
     * Set by a failed keyword check and cleared at the start of every load, so an earlier ad's
     * match does not block the next result.
     */
    public boolean bannedKeywordFound = false;

    public AdfitLoader(Context context, JsonObject adInfo, String adConfig)
    {
        super(context, adInfo, adConfig);
    }

    /**
     * Returns the unit_id setting; only when that is empty and the app is the AD tester project
     * does it fall back to a fixed test unit, and an empty result makes loadBanner report error
     * 11.
     */
    public final String getUnitID()
    {
        String unitID = getSettingValue("unit_id");

        // test unit ids for the AD tester project
        if(TextUtils.isEmpty(unitID) && FineAD.isADTesterProject(getContext())) {
            // Size 1 takes the first test unit and a large banner of format 0 takes the second; if
            // neither branch matches, the empty value is returned unchanged.
            if (mADSize == 1)
                unitID = "DAN-sl65e0i7p8ae";
            else if (mADFormat == 0 && isLargeSizeBanner())
                unitID = "DAN-JhbR2o9G1DP43e67";
        }

        return unitID;
    }

    @Override
    public void loadBanner()
    {
        // Ad Size (Fixed)
        // Small Banner : 320 x 50
        // Large Banner : 320 x 100
        // Medium Rectangle : 300 x 250

        bannerView = new BannerAdView(getContext());
        bannedKeywordFound = false;

        // Registered before loadAd is called below, so the SDK's callbacks for this request reach
        // it.
        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded()
            {
                // The keyword check runs only when a "banned_keyword" setting exists; with none
                // set, or no web view to check, success is reported after the delay alone.
                String bannedKeyword = getSettingValue("banned_keyword");
                boolean checking = false;
                log("onAdLoaded banned_keyword : "+bannedKeyword);

                if(!TextUtils.isEmpty(bannedKeyword)) {
                    try {
                        // check Banned keyword
                        RelativeLayout layout = bannerView;
                        int childCount = layout.getChildCount();
                        View child;
                        for (int i = 0; i < childCount; i++) {
                            child = layout.getChildAt(i);
                            if (child instanceof WebView) {
                                WebView webView = (WebView) child;
                                checking = true;
                                // report a failure if the ad contains the banned keyword, else success
                                AdfitScriptLoader.checkBannedKeyword(webView, bannedKeyword, new FineADListener.SimpleFineADListener() {
                                    @Override
                                    public void onADFailed(FineADError error)
                                    {
                                        bannedKeywordFound = true;
                                        // Reported as code 1 with no message, unlike SDK failures,
                                        // which pass a text from getErrorMessage.
                                        notifyResultFailed(1);
                                    }

                                    @Override
                                    public void onADLoaded(FineADData fineADData)
                                    {
                                        notifyResultSuccess();
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        // An exception leaves checking as it was, so if no check had started, the
                        // delayed success below still reports the load.
                        Logger.printStackTrace(e);
                    }
                }

                // While a keyword check runs, its answer reports the result instead.
                if (checking) return;
                // The Handler uses the looper of the thread running onAdLoaded, and the success
                // posted 100 ms later is dropped if a keyword match set the flag in the meantime.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run()
                    {
                        if(!bannedKeywordFound)
                            notifyResultSuccess();
                    }
                }, 100);
            }

            @Override
            public void onAdFailed(int errorCode)
            {
                // The SDK's numeric code is passed through unchanged with a text from
                // getErrorMessage; for example, 302 gives the no-ad text and 999 gives "Unknown".
                notifyResultFailed(errorCode, getErrorMessage(errorCode));
            }

            @Override
            public void onAdClicked()
            {
                log("OnAdClicked");
                notifyADClick();
            }
        });

        // With no unit id, the request is never made and error 11 is reported, leaving bannerView
        // created but not loaded.
        final String clientId = getUnitID();
        if(TextUtils.isEmpty(clientId))
            notifyResultFailed(11);
        else {
            bannerView.setClientId(clientId);
            log("unit_id:"+clientId);
            bannerView.loadAd();
            bannerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps AdFit error codes 202, 301, 302, 501 and 601 to fixed descriptive texts; any other code
     * returns "Unknown".
     */
    public final String getErrorMessage(int errorCode)
    {
        String errorMessage = "Unknown";
        switch (errorCode) {
            case 202:
                errorMessage = "광고 요청에 실패한 경우 발생하는 에러 (보통 일시적인 네트워크 오류)";
                break;
            case 601:
                errorMessage = "SDK 내부에서 발생한 에러";
                break;
            case 301:
                errorMessage = "유효하지 않은 광고 응답을 수신한 경우 발생하는 에러";
                break;
            case 302:
                errorMessage = "보여줄 광고가 없는 경우 발생하는 에러 (NO_AD)";
                break;
            case 501:
                errorMessage = "광고 로딩에 실패한 경우 발생하는 에러";
                break;
        }
        return errorMessage;
    }

    @Override
    public void loadClose()
    {
        // Close and wide requests get the same fixed-size banner that loadBanner builds.
        loadBanner();
    }

    @Override
    public void loadWide()
    {
        loadBanner();
    }

    @Override
    public void onResume()
    {
        if(bannerView != null)
            bannerView.resume();
    }

    @Override
    public void onPause()
    {
        if(bannerView != null)
            bannerView.pause();
    }

    @Override
    public void onDestroy()
    {
        if(bannerView != null)
            bannerView.destroy();
    }

    @Override
    public void showBanner()
    {
        // Hands bannerView to fineADView before the base class display step; called before any
        // loadBanner, it passes null.
        fineADView.setAdView(bannerView);
        super.showBanner();
    }

    @Override
    public void showClose()
    {
        // The close dialog shows the banner view, and the show event is reported right after.
        showCloseDialog(bannerView);
        notifyADShow();
    }
}
