/*
 * Loads and shows MoPub banners, interstitials, rewarded ads and native ads for the FineAD loader
 * framework. Every load reads the unit ID and then goes through initSdk. The initSdk listener
 * checks MoPub.isSdkInitialized, then either calls the matching load method or reports failure 0
 * through notifyLoadFailed. Loaded objects are kept in the public fields so the show methods and
 * onDestroy can reach them later. In the banner, interstitial and native paths, MoPub error codes
 * are translated by convertFineADError before being reported.
 */
package com.lantatix.finead.loader;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.lantatix.core.util.Logger;
import com.lantatix.finead.FineAD;
import com.lantatix.finead.view.FineADNativeBinder;
import com.google.gson.JsonObject;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedAdListener;
import com.mopub.mobileads.MoPubRewardedAds;
import com.mopub.mobileads.MoPubView;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.FacebookAdRenderer;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.PangleAdRenderer;
import com.mopub.nativeads.PangleAdViewBinder;
import com.mopub.nativeads.ViewBinder;

import java.util.Set;

public class MopubLoader extends FineADLoader{

    /**
     * Each field holds the object from the latest load of its kind, and the next load of that kind
     * replaces it. onDestroy releases whichever fields are non-null.
     */
    public MoPubView bannerView;
    public MoPubInterstitial interstitialAd;
    public MoPubNative nativeLoader;
    public NativeAd nativeAd;

    /**
     * Set once this loader has passed a configuration to MoPub.initializeSdk. After that, every
     * initSdk call on this instance invokes its listener directly.
     */
    public boolean sdkInitialized = false;

    public MopubLoader(Context context, JsonObject jObjProdAdSetting, String adNetworkName) {
        super(context, jObjProdAdSetting, adNetworkName);
    }

    @Override
    public void loadBanner()
    {
        // Devices below API 16 fail with code 0 before any SDK call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            notifyResultFailed(0, "Mopub is not support under JELLY_BEAN(16)");
            return;
        }
        // The unit ID is not checked here. An empty ID makes initSdk call the listener straight
        // away, so the load goes ahead only if the SDK is already initialized and otherwise is
        // reported as failure 0.
        final String unitId = getUnitID();
        initSdk(unitId, new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                if (MoPub.isSdkInitialized()) {
                    loadBannerView(unitId);
                } else {
                    notifyLoadFailed();
                }
            }
        });
    }

    @Override
    public void loadWide()
    {
        loadBanner();
    }

    @Override
    public void loadClose()
    {
        loadBanner();
    }

    /**
     * Banner and wide native requests share one path. loadNativeAd chooses the layouts from
     * mADSize.
     */
    @Override
    public void loadBannerNative() {
        initAndLoadNative();
    }

    @Override
    public void loadWideNative() {
        initAndLoadNative();
    }


    public final void initAndLoadNative() {
        final String unitId = getUnitID();
        initSdk(unitId, new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                if(MoPub.isSdkInitialized()) {
                    loadNativeAd(unitId);
                } else {
                    notifyLoadFailed();
                }
            }
        });
    }

    @Override
    public void loadInterstitial() {
        final String unitId = getUnitID();
        // Unlike the other loads, an empty unit ID is rejected here, before initSdk is called.
        if(TextUtils.isEmpty(unitId)){
            notifyLoadFailed();
            return;
        }
        initSdk(unitId, new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                if(MoPub.isSdkInitialized()) {
                    loadInterstitialAd(unitId);
                } else {
                    notifyLoadFailed();
                }
            }
        });
    }

    @Override
    public void loadReward() {
        final String unitId = getUnitID();
        initSdk(unitId, new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                if(MoPub.isSdkInitialized()) {
                    loadRewardAd(unitId);
                } else {
                    notifyLoadFailed();
                }
            }
        });
    }

    @Override
    public void showReward() {
        // getUnitID is recomputed, and logged, on every call. The ad shown is whichever rewarded
        // ad MoPub holds for that ID.
        MoPubRewardedAds.showRewardedAd(getUnitID());
    }

    @Override
    public void showBanner()
    {
        // mADType 0 shows the MoPubView. Any other type renders the native ad, and a missing
        // native ad is reported as failure 12. A missing MoPubView adds nothing to fineADView.
        // super.showBanner runs on every path.
        if (mADType == 0) {
            if (bannerView != null) {
                fineADView.setAdView(bannerView);
                log("showBanner");
            }
        }else {
            if(nativeAd != null) {
                View adView = getNativeADView();
                fineADView.setAdView(adView);
            } else{
                notifyResultFailed(12);
            }
        }
        super.showBanner();
    }

    @Override
    public void showClose()
    {
        showCloseDialog(bannerView);
        notifyADShow();
    }

    @Override
    public void showInterstitial()
    {
        // An interstitial that is missing or not ready is reported as failure 0 rather than shown.
        if (interstitialAd != null && interstitialAd.isReady())
        {
            interstitialAd.show();
        }
        else
        {
            log("The interstitial wasn't loaded yet.");
            notifyLoadFailed(); // showInterstitial 이 호출된 시점에서 광고가 로드되지 않았음.
        }
    }

    @Override
    public void onResume()
    {
       //do nothing
    }

    @Override
    public void onPause()
    {
        //do nothing
    }

    @Override
    public void onDestroy()
    {
        if (bannerView != null)
        {
            bannerView.destroy();
        }
        if (interstitialAd != null)
        {
            interstitialAd.destroy();
        }
        if (nativeLoader != null)
        {
            nativeLoader.destroy();
        }
        if (nativeAd != null)
        {
            nativeAd.destroy();
        }
    }

    /**
     * Returns unit_id, substituting a test unit only when the value is empty and test mode is on.
     * The test unit is chosen in this order: format 2 (interstitial), then format 4 (rewarded),
     * then mADType 0 by size 0 or 1, then a native unit shared by every other type. A view banner
     * whose size is neither 0 nor 1 keeps the empty value.
     */
    public String getUnitID() {
        String adUnitId = getSettingValue("unit_id");

        if (TextUtils.isEmpty(adUnitId) && FineAD.isTestMode()) {
            // mopub 테스트 유닛 아이디
            if (mADFormat == 2) {
                // 전면
                adUnitId = "24534e1901884e398f1253216226017e";

            } else if (mADFormat == 4) {
                // 보상형
                adUnitId = "920b6145fb1546cf8b5cf2ac34638bb7";

            }else if (mADType == 0) {
                // 배너/와이드배너
                if (mADSize == 0) {
                    //배너
                    adUnitId = "b195f8dd8ded45fe847ad89ed1d016da";
                } else if (mADSize == 1) {
                    //와이드
                    adUnitId = "252412d5e9364a05ab77d9396346d73d";
                }
            } else {
                // 네이티브 (배너/와이드동일)
                adUnitId = "11a17b188668469fb0412708c3d16813";
            }

        }

        log("unit_id : " + adUnitId);
        return adUnitId;
    }

    @Override
    @Nullable
    public View getNativeADView()
    {
        try {
            // Returns null when no native ad is held, when it has been destroyed, or when building
            // the view throws.
            if (nativeAd != null && !nativeAd.isDestroyed()) {
                // AdapterHelper 가 등록된 렌더러로 각 네트워크별 광고 뷰를 만들어 준다.
                AdapterHelper adapterHelper = new AdapterHelper(getContext(), 0, 3);

                final ViewBinder binder = new ViewBinder.Builder(0)
                        .build();

                return adapterHelper.getAdView(null, null, nativeAd, binder);
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }

        return null;
    }

    // SDK 초기화 진행
    public final void initSdk(String unitId, SdkInitializationListener listener) {
        try {
            // Initialization is requested only once per loader, and only with a non-empty unit ID.
            // Every other call, including one with an empty ID, invokes the listener at once. The
            // caller's MoPub.isSdkInitialized check then decides whether the load goes ahead.
            if(!sdkInitialized && !TextUtils.isEmpty(unitId)){

                SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(unitId)
                        .withLegitimateInterestAllowed(false)
                        .build();

                if(sdkConfiguration != null){
                    MoPub.initializeSdk(getContext(), sdkConfiguration, listener);
                    // The flag is set as soon as initializeSdk returns, before the listener
                    // reports completion.
                    sdkInitialized = true;
                }
            } else {
                listener.onInitializationFinished();
            }

            // 로그 설정
            MoPubLog.LogLevel logLevel = Logger.isEnableLog() ? MoPubLog.LogLevel.DEBUG : MoPubLog.LogLevel.NONE;
            // The log level is reapplied on every call, whether or not initialization ran.
            MoPubLog.setLogLevel(logLevel);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    // Banner Ad 로드 시작
    public final void loadBannerView(String unitId){
        bannerView = new MoPubView(mContext);
        bannerView.setLayoutParams(
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        bannerView.setAdUnitId(unitId);
        // Auto refresh is off, so each banner ad comes from an explicit loadAd.
        bannerView.setAutorefreshEnabled(false);
        // Size 0 uses the 90-high format when isLargeSizeBanner is true and the 50-high format
        // otherwise. Every other size uses the 250-high format.
        if (fineADRequest.getADSize() == 0) {
            bannerView.setAdSize(isLargeSizeBanner() ? MoPubView.MoPubAdSize.HEIGHT_90 : MoPubView.MoPubAdSize.HEIGHT_50);
        } else {
            bannerView.setAdSize(MoPubView.MoPubAdSize.HEIGHT_250);
        }

        bannerView.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView banner) {
                notifyResultSuccess();
            }

            @Override
            public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                // The MoPub code goes through convertFineADError, and the code's name is passed as
                // the message. For example, int code 3 is reported as failure 4.
                notifyResultFailed(convertFineADError(errorCode.getIntCode()), errorCode.toString());
            }

            @Override
            public void onBannerClicked(MoPubView banner) {
                notifyADClick();
            }

            @Override
            public void onBannerExpanded(MoPubView banner) {
                notifyAdOpened();
            }

            @Override
            public void onBannerCollapsed(MoPubView banner) {
                notifyAdClosed();
            }
        });

        bannerView.loadAd();
    }

    // 전면 Ad 로드 시작
    public final void loadInterstitialAd(String unitId){
        try {
            // The cast needs an Activity context. Any other context throws ClassCastException,
            // which the catch below reports as failure 0.
            Activity activity = ((Activity)getContext());
            interstitialAd = new MoPubInterstitial(activity, unitId);
            interstitialAd.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                @Override
                public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                    notifyResultSuccess();
                }

                @Override
                public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                    notifyResultFailed(convertFineADError(errorCode.getIntCode()));
                }

                @Override
                public void onInterstitialShown(MoPubInterstitial interstitial) {
                    notifyAdOpened();
                }

                @Override
                public void onInterstitialClicked(MoPubInterstitial interstitial) {
                    notifyADClick();
                }

                @Override
                public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                    notifyAdClosed();
                }

            });

            interstitialAd.load();
        } catch (Exception e) {
            Logger.printStackTrace(e);
            notifyLoadFailed();
        }


    }


    // Native Ad 로드 시작
    public final void loadNativeAd(String unitId){
        try {
            nativeLoader = new MoPubNative(getContext(), unitId,
                    new MoPubNative.MoPubNativeNetworkListener() {
                        @Override
                        public void onNativeLoad(NativeAd moPubNativeAd) {
                            // The loaded ad is kept in nativeAd for showBanner and
                            // getNativeADView, replacing any earlier one.
                            nativeAd = moPubNativeAd;
                            notifyResultSuccess();
                        }

                        @Override
                        public void onNativeFail(NativeErrorCode errorCode) {
                            notifyResultFailed(convertFineADError(errorCode.getIntCode()));
                        }
                    });

            // 각 네트워크 별 Render 를 설정한다.
            int banner_native_custom = getNativeADTemplateLayoutID();

            FineADNativeBinder fineADNativeBinder = getFineADNativeBinder();

            // Facebook 레이아웃 및 Viewbinder 설정
            FacebookAdRenderer.FacebookViewBinder.Builder builder_fb = new FacebookAdRenderer.FacebookViewBinder.Builder(
                    NR.layout.get(mADSize == 0
                            ? "finead_mopub_native_banner_facebook"
                            : "finead_mopub_native_wide_facebook"))
                    .titleId(fineADNativeBinder.getADTitleRcsID())
                    .textId(fineADNativeBinder.getADDescriptionRcsID())
                    .adIconViewId(fineADNativeBinder.getADIconRcsID())
                    .adChoicesRelativeLayoutId(NR.id.get("rl_adchoice_container")) // RelativeLayout 이어야 함
                    .callToActionId(fineADNativeBinder.getADCtaRcsID());

            // The Facebook binder sets a media view for both banner and wide layouts. The Pangle
            // and static binders set one only for size 1.
            builder_fb.mediaViewId(fineADNativeBinder.getADMediaRcsID());
            FacebookAdRenderer facebookAdRenderer = new FacebookAdRenderer(builder_fb.build());
            nativeLoader.registerAdRenderer(facebookAdRenderer);

            // Pangle 레이아웃 및 Viewbinder 설정
            PangleAdViewBinder.Builder builder_pangle = new PangleAdViewBinder.Builder(
                    mADSize == 0 ? banner_native_custom : NR.layout.get("finead_mopub_native_wide_pangle"))
                    .callToActionId(fineADNativeBinder.getADCtaRcsID())
                    .decriptionTextId(fineADNativeBinder.getADDescriptionRcsID())
                    .iconImageId(fineADNativeBinder.getADIconRcsID())
                    .titleId(fineADNativeBinder.getADTitleRcsID());
            // The Pangle banner (size 0) reuses the template layout from
            // getNativeADTemplateLayoutID. Only the wide Pangle layout binds a media view.
            if (mADSize == 1) {
                builder_pangle.mediaViewIdId(fineADNativeBinder.getADMediaRcsID());
            }
            PangleAdRenderer pangleAdRenderer = new PangleAdRenderer(builder_pangle.build());
            nativeLoader.registerAdRenderer(pangleAdRenderer);

            // mopub 기본 레이아웃 및 Viewbinder 설정
            ViewBinder.Builder builder = new ViewBinder.Builder(banner_native_custom);
            builder.titleId(fineADNativeBinder.getADTitleRcsID())
                    .textId(fineADNativeBinder.getADDescriptionRcsID())
                    .iconImageId(fineADNativeBinder.getADIconRcsID())
                    .callToActionId(fineADNativeBinder.getADCtaRcsID())
                    .privacyInformationIconImageId(fineADNativeBinder.getADPrivacyRcsID());

            if (mADSize == 1) {
                builder.mainImageId(fineADNativeBinder.getADMediaRcsID());
            }

            //mopub 기본 Render 타입
            ViewBinder binder = builder.build();
            MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(binder);

            nativeLoader.registerAdRenderer(moPubStaticNativeAdRenderer);

            // The request is made only after all three renderers (Facebook, Pangle and static) are
            // registered.
            nativeLoader.makeRequest();

        }catch (Exception e){
            Logger.printStackTrace(e);
            notifyLoadFailed();

        }
    }

    // 보상형 광고 load
    public final void loadRewardAd(String unitId){

        // 보상형 리스너 설정
        MoPubRewardedAds.setRewardedAdListener(new MoPubRewardedAdListener() {
            @Override
            public void onRewardedAdLoadSuccess(String adUnitId) {
                notifyResultSuccess();
            }

            @Override
            public void onRewardedAdLoadFailure(String adUnitId, MoPubErrorCode errorCode) {
                // Load and show errors report MoPub's own int code rather than the
                // convertFineADError mapping, with the code's name as the message.
                notifyResultFailed(errorCode.getIntCode(), errorCode.toString());

            }

            @Override
            public void onRewardedAdStarted(String adUnitId) {
                // 아무 것도 하지 않음
            }

            @Override
            public void onRewardedAdShowError(String adUnitId, MoPubErrorCode errorCode) {
                notifyResultFailed(errorCode.getIntCode(), errorCode.toString());
            }

            @Override
            public void onRewardedAdClicked(String adUnitId) {
                notifyADClick();
            }

            @Override
            public void onRewardedAdClosed(String adUnitId) {
                notifyAdClosed();
            }

            @Override
            public void onRewardedAdCompleted(Set<String> adUnitIds, MoPubReward reward) {
                // 사용자가 보상을 받을 수 있는 시점
                notifyRewardedCompleted();
            }
        });

        // The listener is set through a static call before the load starts, so it receives this
        // load's callbacks.
        MoPubRewardedAds.loadRewardedAd(unitId);
    }

    /**
     * MoPub 에러 코드를 FineADError 로 변환 한다.
     * @param mopubErrorCode
     * @return
     */
    public int convertFineADError(int mopubErrorCode){
        int resultCode;

        // Maps 1 to 1, 2 to 2 and 3 to 4; every other code becomes 0. For example, an errorCode
        // whose getIntCode() returns 3 is reported as 4, and one returning 5 is reported as 0.
        switch (mopubErrorCode){
            case 1:
                resultCode = 1;
                break;

            case 2:
                resultCode = 2;
                break;

            case 3:
                resultCode = 4;
                break;

            default:
                resultCode = 0;
        }


        return resultCode;
    }

    /**
     * Reports failure 0 without a message. It is used when the SDK is not initialized, when an
     * interstitial or native load throws, when the interstitial unit ID is empty, and when the
     * interstitial is not ready.
     */
    public final void notifyLoadFailed() {
        notifyResultFailed(0);
    }
}
