/*
 * Wraps the Cauly SDK for banner, native, close and interstitial ads. Every load path first
 * resolves an app code from the settings and reports failure 0 when it is empty. Close and
 * interstitial loads also need an Activity and report failure 10 without one. The banner view is
 * attached to fineADView during load but kept hidden until showBanner; the native view is attached
 * only in showBanner. Close, interstitial and native receipts count as success only when the SDK
 * marks the ad as chargeable. Lifecycle callbacks forward pause, resume, destroy and cancel to the
 * SDK objects that exist.
 */
package com.lantatix.finead.loader;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.lantatix.finead.FineAD;
import com.fsn.cauly.CaulyAdInfo;
import com.fsn.cauly.CaulyAdInfoBuilder;
import com.fsn.cauly.CaulyAdView;
import com.fsn.cauly.CaulyAdViewListener;
import com.fsn.cauly.CaulyCloseAd;
import com.fsn.cauly.CaulyCloseAdListener;
import com.fsn.cauly.CaulyInterstitialAd;
import com.fsn.cauly.CaulyInterstitialAdListener;
import com.fsn.cauly.CaulyNativeAdInfoBuilder;
import com.fsn.cauly.CaulyNativeAdView;
import com.fsn.cauly.CaulyNativeAdViewListener;
import com.google.gson.JsonObject;

/**
 * Cauly Loader
 */
public class CaulyLoader extends FineADLoader {

    /**
     * Created by loadBanner and attached to fineADView right away. showBanner only changes its
     * visibility.
     */
    public CaulyAdView bannerView;
    public CaulyInterstitialAd interstitialAd;
    /**
     * Set by loadClose. showClose requires both a non-null value and a loaded module.
     */
    public CaulyCloseAd closeAd;
    /**
     * Created by loadNativeAd, which runs for both banner-native and wide-native loads.
     */
    public CaulyNativeAdView nativeAdView;


    public CaulyLoader(Context context, JsonObject settings, String adId) {
        super(context, settings, adId);
    }

    /**
     * Get app code
     */
    public final String resolveAppCode() {
        // The "code" setting wins. "code_cpc_normal" is read only when it is empty, and the result
        // may still be empty.
        String appId = getSettingValue("code");
        if (TextUtils.isEmpty(appId)) appId = getSettingValue("code_cpc_normal");
        log("appCode : " + appId);
        return appId;
    }

    /**
     * load Banner Ad
     */
    @Override
    public void loadBanner() {
        final String appCode = resolveAppCode();
        if (TextUtils.isEmpty(appCode)) {
            notifyResultFailed(0);
            return;
        }

        // Large banners request a height of 100, others 50. The width passed below is always 320.
        int bannerHeight = isLargeSizeBanner() ? 100 : 50;

        // Automatic reload is fixed at 120 with dynamic reloading off. A default banner is enabled
        // only in test mode.
        CaulyAdInfo adInfo = new CaulyAdInfoBuilder(appCode)
                .bannerHeight(isAdaptiveSizeBanner() ? "Adaptive" : "Fixed")
                .setBannerSize(320, bannerHeight)
                .dynamicReloadInterval(false)
                .reloadInterval(120)
                .effect(String.valueOf(CaulyAdInfo.Effect.None))
                .enableDefaultBannerAd(FineAD.isTestMode())
                .enableLock(true)
                .build();

        bannerView = new CaulyAdView(mContext);
        bannerView.setAdInfo(adInfo);
        bannerView.setAdViewListener(new CaulyAdViewListener() {
            @Override
            public void onReceiveAd(CaulyAdView adView, boolean isChargeableAd) {
                notifyResultSuccess();
            }

            @Override
            public void onFailedToReceiveAd(CaulyAdView adView, int errCode, String errMsg) {
                // A failed banner makes the container visible again, undoing the GONE set at the
                // end of loadBanner.
                setViewVisibility(View.VISIBLE);

                notifyResultFailed(errCode, errMsg);
            }

            @Override
            public void onCloseLandingScreen(CaulyAdView adView) {
                log("onCloseLandingScreen");
                notifyAdClosed();
            }

            @Override
            public void onShowLandingScreen(CaulyAdView adView) {
                log("onShowLandingScreen");
                notifyAdOpened();
            }
        });

        // The view is attached during load so it can receive its ad while the container is hidden.
        fineADView.setAdView(getAdjustedBannerSize(bannerView));
        // Hiding is posted to the main looper, so it happens after this method returns and can
        // race with an early success callback.
        setViewVisibility(View.GONE); //Hide until call the showBanner() function
    }

    /**
     * load Banner Ad
     */
    @Override
    public void loadBannerNative() {
        loadNativeAd();
    }

    /**
     * load close Ad
     */
    @Override
    public void loadClose() {
        final String appCode = resolveAppCode();
        if (TextUtils.isEmpty(appCode)) {
            notifyResultFailed(0);
            return;
        }

        // Close ads are requested with an Activity. Without one the load fails with code 10 before
        // any SDK object is created.
        Activity activity = getActivity();
        if (activity == null) {
            notifyResultFailed(10);
            return;
        }

        CaulyAdInfo adInfo = new CaulyAdInfoBuilder(appCode).build();

        closeAd = new CaulyCloseAd();
        closeAd.setAdInfo(adInfo);
        closeAd.setCloseAdListener(new CaulyCloseAdListener() {
            /* Request Callback */
            @Override
            public void onReceiveCloseAd(CaulyCloseAd caulyCloseAd, boolean isChargeableAd) {
                // An ad that arrives but is not chargeable is reported as failure 1.
                if (isChargeableAd) {
                    notifyResultSuccess();
                } else {
                    notifyResultFailed(1);
                }
            }

            @Override
            public void onFailedToReceiveCloseAd(CaulyCloseAd caulyCloseAd, int errCode, String errorMsg) {
                notifyResultFailed(errCode, errorMsg);
            }

            /* Interact Callback */
            @Override
            public void onLeftClicked(CaulyCloseAd caulyCloseAd) {
                // The left button reports notifyADDismiss(false) and the right button reports
                // true, so callers can tell the two choices apart.
                notifyADDismiss(false);
            }

            @Override
            public void onRightClicked(CaulyCloseAd caulyCloseAd) {
                notifyADDismiss(true);
            }

            @Override
            public void onShowedCloseAd(CaulyCloseAd caulyCloseAd, boolean isChargeableAd) {
                // Showing the close ad is reported through notifyAdClosed.
                notifyAdClosed(); //Ad closed
            }

            @Override
            public void onLeaveCloseAd(CaulyCloseAd caulyCloseAd) {

            }
        });

        // Starts the request; the result arrives through the listener above.
        closeAd.request(activity);
        log("mCloseAd.request : " + appCode);
    }

    /**
     * load interstitialAd
     */
    @Override
    public void loadInterstitial() {
        final String appCode = resolveAppCode();
        if (TextUtils.isEmpty(appCode)) {
            notifyResultFailed(0);
            return;
        }

        Activity activity = getActivity();
        if (activity == null) {
            notifyResultFailed(10);
            return;
        }

        CaulyAdInfo adInfo = new CaulyAdInfoBuilder(appCode).build();
        interstitialAd = new CaulyInterstitialAd();
        interstitialAd.setAdInfo(adInfo);
        interstitialAd.setInterstialAdListener(new CaulyInterstitialAdListener() {
            @Override
            public void onReceiveInterstitialAd(CaulyInterstitialAd caulyInterstitialAd, boolean isChargeableAd) {
                if (isChargeableAd) {
                    notifyResultSuccess();
                } else {
                    notifyResultFailed(1);
                }
            }

            @Override
            public void onFailedToReceiveInterstitialAd(CaulyInterstitialAd caulyInterstitialAd, int errCode, String errMsg) {
                notifyResultFailed(errCode, errMsg);
            }

            @Override
            public void onClosedInterstitialAd(CaulyInterstitialAd caulyInterstitialAd) {
                notifyAdClosed(); //Ad closed
                log("onClosedInterstitialAd");
            }

            @Override
            public void onLeaveInterstitialAd(CaulyInterstitialAd caulyInterstitialAd) {
                // Leaving the interstitial is reported as a click.
                notifyADClick(); //AD Click
                log("onLeaveInterstitialAd");
            }
        });

        interstitialAd.requestInterstitialAd(activity);
    }

    @Override
    public void loadWideNative() {
        loadNativeAd();
    }

    /**
     * Process native ad loading
     */
    public final void loadNativeAd() {
        final String appCode = resolveAppCode();
        log("loadNative appCode : " + appCode);
        if (TextUtils.isEmpty(appCode)) {
            notifyResultFailed(0);
            return;
        }

        CaulyNativeAdInfoBuilder builder = new CaulyNativeAdInfoBuilder(appCode);
        // Size 0 uses the small native template with title, text and icon. Any other size uses the
        // wide template and adds the main image id.
        if (mADSize == 0) {
            builder.layoutID(NR.layout.get("finead_native_banner_template_view"));
            builder.titleID(NR.id.get("native_ad_title"));
            builder.textID(NR.id.get("native_ad_description"));
            builder.iconImageID(NR.id.get("native_ad_icon"));
        } else {
            builder.layoutID(NR.layout.get("finead_native_wide_banner_template_view"));
            builder.mainImageID(NR.id.get("native_ad_media"));
            builder.iconImageID(NR.id.get("native_ad_icon"));
            builder.titleID(NR.id.get("native_ad_title"));
            builder.textID(NR.id.get("native_ad_description"));
        }
        CaulyAdInfo adInfo = builder.build();

        nativeAdView = new CaulyNativeAdView(getContext());
        nativeAdView.setAdInfo(adInfo);
        nativeAdView.setAdViewListener(new CaulyNativeAdViewListener() {
            @Override
            public void onReceiveNativeAd(CaulyNativeAdView adView, boolean isChargeableAd) {
                if (isChargeableAd) {
                    notifyResultSuccess();
                } else {
                    notifyResultFailed(1);
                }
            }

            @Override
            public void onFailedToReceiveNativeAd(CaulyNativeAdView adView, int errorCode, String errorMsg) {
                notifyResultFailed(errorCode, errorMsg);
            }
        });
        // The request is sent immediately, but the view is not attached until showBanner runs with
        // a non-zero ad type.
        nativeAdView.request();
    }

    /**
     * Show / Hide Banner Ad
     */
    public final void setViewVisibility(final int visibility) {
        // Visibility changes are posted to the main thread, so this method can be called from any
        // thread. The change is applied later, not synchronously.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                fineADView.setVisibility(visibility);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Each SDK object is released only if its load method created it.
        if (bannerView != null) {
            bannerView.destroy();
        }

        if (interstitialAd != null) {
            interstitialAd.cancel();
        }

        if (nativeAdView != null) {
            nativeAdView.destroy();
        }

        if (closeAd != null) {
            closeAd.cancel();
        }
    }

    @Override
    public void onPause() {
        if (bannerView != null) {
            bannerView.pause();
        }
    }

    @Override
    public void onResume() {
        if (bannerView != null) {
            bannerView.resume();
        }

        // The close ad is resumed with the current Activity. This is skipped when no Activity is
        // available.
        if (closeAd != null) {
            Activity activity = getActivity();
            if (activity != null) {
                closeAd.resume(activity);
                log("mCloseAd != null && activity != null");
            }
        }
    }

    /**
     * Show banner ad
     */
    @Override
    public void showBanner() {
        // Type 0 reveals the banner hidden during loadBanner. Any other type attaches the native
        // view, and the base showBanner runs after either branch.
        if (mADType == 0) {
            setViewVisibility(View.VISIBLE);
        } else {
            fineADView.setAdView(nativeAdView);
        }

        super.showBanner();
    }

    @Override
    public void showClose() {
        // The close ad is shown only after its module reports loaded. notifyADShow follows the
        // show call directly.
        if (closeAd != null && closeAd.isModuleLoaded()) {
            Activity activity = getActivity();
            if (activity == null) {
                notifyResultFailed(10);
            } else {
                closeAd.show(activity);
                notifyADShow();
            }
        } else {
            notifyResultFailed(1);
        }

    }

    @Override
    public void showInterstitial() {
        // canShow gates display. A missing or unready interstitial reports failure 1.
        if (interstitialAd != null && interstitialAd.canShow()) {
            interstitialAd.show();
        } else {
            notifyResultFailed(1);
        }
    }
}
