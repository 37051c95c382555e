/*
 * Wraps the Facebook Audience Network SDK so that one loader can load and show banner, native,
 * interstitial, rewarded and close-dialog ads, passing SDK callbacks on to the base loader's
 * notify methods. The constructor initializes the SDK unless it is already initialized. Each load
 * method creates a fresh SDK ad object in its field and attaches a listener. The matching show
 * method later reads that field, so a load must come first. Native views are not built at load
 * time: getNativeADView builds one from nativeAd each time a banner or close dialog is shown.
 */
package com.lantatix.finead.loader;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.lantatix.core.util.Logger;
import com.lantatix.finead.FineAD;
import com.lantatix.finead.view.FineADNativeBinder;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 페이스북 광고
 */

public class FacebookLoader extends FineADLoader {

    /**
     * Each field holds the object from the latest call of its load method; a new load replaces it
     * without destroying the old one.
     */
    public AdView bannerAd;
    public NativeAd nativeAd;
    public RewardedVideoAd rewardedVideoAd;
    public InterstitialAd interstitialAd;

    public FacebookLoader(Context context, JsonObject jo, String key) {
        super(context, jo, key);
        initAudienceNetwork(context);
    }

    /**
     * Static, and run by every constructor; isInitialized keeps the SDK from being set up twice,
     * while the test device is added on every call in the tester project.
     */
    public static void initAudienceNetwork(Context context) {
        if (!AudienceNetworkAds.isInitialized(context)) {

            if (FineAD.isDebugMode()) {
                AdSettings.turnOnSDKDebugger(context);
            }

            AudienceNetworkAds
                    .buildInitSettings(context)
                    .withInitListener(new AudienceNetworkAds.InitListener() {
                        @Override
                        public void onInitialized(AudienceNetworkAds.InitResult result) {
                            // The init result is only logged; loads do not wait for it.
                            Logger.e("FacebookLoader onInitialized : " + result.getMessage());
                        }
                    })
                    .initialize();
        }
        if (FineAD.isADTesterProject(context)) {
            AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");
        }
    }

    /**
     * Returns null when the ad is not available or any step throws. Otherwise it swaps the
     * template's icon and privacy slots for SDK views, places the template in the SDK container,
     * fills the texts and registers the views for clicks.
     */
    public final View inflateNativeAdView(NativeAd nativeAd) {
        try {
            View adView = null;
            if (isAdAvailable(nativeAd)) {
                // The previous registration is removed first, so the same NativeAd can be bound
                // again on each show.
                nativeAd.unregisterView();

                adView = NR.inflateLayout("finead_facebook_native_container");
                NativeAdLayout nativeAdContainer = (NativeAdLayout) NR.findViewById(adView, "native_ad_container");
                View templateLayout = getNativeADTemplateLayout();
                FineADNativeBinder binder = getFineADNativeBinder();

                // The icon and privacy views must sit in FrameLayout parents; any other parent
                // type throws, and the whole method returns null.
                ViewGroup iconContainer = (FrameLayout) templateLayout.findViewById(binder.getADIconRcsID()).getParent();
                iconContainer.removeAllViews();
                View iconView = NR.inflateLayout("finead_facebook_native_ad_icon_view");
                // The icon is sized square from the finead_native_banner_icon_image dimension.
                ViewGroup.LayoutParams iconParams = new ViewGroup.LayoutParams(NR.getDimension("finead_native_banner_icon_image"), NR.getDimension("finead_native_banner_icon_image"));
                iconContainer.addView(iconView, iconParams);

                ViewGroup privacyContainer = (FrameLayout) templateLayout.findViewById(binder.getADPrivacyRcsID()).getParent();
                privacyContainer.removeAllViews();
                View privacyView = NR.inflateLayout("finead_facebook_native_ad_choice_view");
                privacyContainer.addView(privacyView);

                nativeAdContainer.addView(templateLayout);

                RelativeLayout adChoicesContainer = (RelativeLayout) NR.findViewById(templateLayout, "native_ad_choices_container");
                AdOptionsView adOptionsView = new AdOptionsView(getContext(), nativeAd, nativeAdContainer);
                adOptionsView.setSingleIcon(true);
                // The SDK expects dp, so the pixel dimension is divided by density: 48 px at
                // density 2.0 gives 24 dp.
                adOptionsView.setIconSizeDp((int)(NR.getDimension("finead_native_banner_ad_info") / mContext.getResources().getDisplayMetrics().density));
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adOptionsView, 0);

                MediaView nativeAdIcon = (MediaView) NR.findViewById(templateLayout, "native_ad_icon");
                TextView nativeAdTitle = (TextView) templateLayout.findViewById(binder.getADTitleRcsID());
                TextView nativeAdSocialContext = (TextView) templateLayout.findViewById(binder.getADDescriptionRcsID());
                TextView nativeAdCallToAction = (TextView)templateLayout.findViewById(binder.getADCtaRcsID());

                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                // INVISIBLE instead of GONE keeps the button's space in the layout when there is
                // no call-to-action.
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                // Only the title and the call-to-action are registered as clickable; the
                // description is not.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);

                MediaView nativeAdMedia = null;
                // Only mADSize 1 gets a media view. If its parent is not a LinearLayout, or
                // inflation fails, the ad is registered with the icon alone instead.
                if(mADSize == 1) {
                    try {
                        ViewGroup mediaContainer = (LinearLayout) templateLayout.findViewById(binder.getADMediaRcsID()).getParent();
                        nativeAdMedia = (MediaView)NR.inflateLayout("finead_facebook_native_ad_media_view");
                        mediaContainer.removeAllViews();
                        mediaContainer.addView(nativeAdMedia);

                        // After the media view is added, the reference is looked up again by id
                        // within the template.
                        nativeAdMedia = (MediaView) NR.findViewById(templateLayout, "native_ad_media");
                    } catch (Exception e) {
                        Logger.printStackTrace(e);
                        nativeAdMedia = null;
                    }
                }

                if(nativeAdMedia != null){
                    nativeAd.registerViewForInteraction(templateLayout, nativeAdMedia, nativeAdIcon, clickableViews);
                }else{
                    nativeAd.registerViewForInteraction(templateLayout, nativeAdIcon, clickableViews);
                }
            }

            return adView;
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return null;
    }

    public final boolean isAdAvailable(NativeAd nativeAd) {
        // An ad counts as available only when it exists, has loaded and has not been invalidated.
        return nativeAd != null && nativeAd.isAdLoaded() && !nativeAd.isAdInvalidated();
    }


    @Nullable
    @Override
    public View getNativeADView() {
        return inflateNativeAdView(nativeAd);
    }

    /**
     * Uses unit_id, then bannerUnitId. If both are empty in test mode, a fixed ID is chosen:
     * format 2 or 4 pick the interstitial or reward ID, type 0 picks by size between banner and
     * wide banner, and any other type picks native or wide native. Sizes other than 0 and 1 leave
     * it empty.
     */
    public final String getUnitID() {
        String unitID = getSettingValue("unit_id");
        if (TextUtils.isEmpty(unitID)) {
            unitID = getSettingValue("bannerUnitId");
        }
        if (TextUtils.isEmpty(unitID) && FineAD.isTestMode()) {
            if (mADFormat == 2) {
                unitID = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
            } else if (mADFormat == 4) {
                unitID = "YOUR_FB_REWARD_PLACEMENT_ID";
            } else if (mADType == 0) {

                if (mADSize == 0) {
                    unitID = "YOUR_FB_BANNER_PLACEMENT_ID";
                } else if (mADSize == 1) {
                    unitID = "YOUR_FB_WIDE_BANNER_PLACEMENT_ID";
                }

            } else {
                //native
                if (mADSize == 0) {
                    unitID = "YOUR_FB_NATIVE_PLACEMENT_ID";
                } else if (mADSize == 1) {
                    unitID = "YOUR_FB_WIDE_NATIVE_PLACEMENT_ID";
                }
            }
        }
        log("unit_id : " + unitID);
        return unitID;
    }

    public final void loadNativeAd() {
        boolean adAvailable = isAdAvailable(nativeAd);
        // An ad that is still loaded and valid is reported as a success again without a new
        // request.
        if (adAvailable) {
            log("already has Native AD ::: return");
            notifyResultSuccess();
            return;
        }

        nativeAd = new NativeAd(getContext(), getUnitID());
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                notifyResultFailed(adError.getErrorCode(), adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                NativeAd ad1 = nativeAd;
                // Callbacks from an ad that has since been replaced in nativeAd are ignored.
                if (ad1 == null || ad1 != ad) {
                    return;
                }
                try {
                    boolean adAvailable1 = isAdAvailable(nativeAd);
                    if (adAvailable1) {
                        notifyResultSuccess();
                    } else {
                        // A load callback for an ad that is not usable is reported as code 0.
                        notifyResultFailed(0);
                    }
                } catch (Exception e) {
                    Logger.printStackTrace(e);
                    notifyResultFailed(0);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                notifyADClick();
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        NativeAdBase.NativeAdLoadConfigBuilder builder = nativeAd
                .buildLoadAdConfig()
                .withAdListener(nativeAdListener);
        nativeAd.loadAd(builder.build());
    }


    @Override
    public void loadBanner() {
        // Size 0 gives a 50 or 90 dp banner, depending on isLargeSizeBanner; any other size gives
        // the 250 dp rectangle.
        bannerAd = new AdView(getContext(), getUnitID(),
                mADSize == 0 ? isLargeSizeBanner() ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50
                        : AdSize.RECTANGLE_HEIGHT_250);

        AdView.AdViewLoadConfig loadAdConfig = bannerAd.buildLoadAdConfig()
                .withAdListener(new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        notifyResultFailed(adError.getErrorCode(), adError.getErrorMessage());
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        notifyResultSuccess();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        notifyADClick();
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                })
                .build();
        bannerAd.loadAd(loadAdConfig);
    }

    @Override
    public void loadBannerNative() {
        loadNativeAd();
    }

    @Override
    public void loadWide() {
        loadBanner();
    }

    @Override
    public void loadWideNative() {
        loadNativeAd();
    }

    @Override
    public void loadInterstitial() {
        // Display and dismissal map to notifyAdOpened and notifyAdClosed, so callers can follow
        // the full-screen state.
        interstitialAd = new InterstitialAd(getContext(), getUnitID());

        interstitialAd.loadAd(interstitialAd
                .buildLoadAdConfig()
                .withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        notifyAdOpened();
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        notifyAdClosed();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        notifyResultFailed(adError.getErrorCode(), adError.getErrorMessage());
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        notifyResultSuccess();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        notifyADClick();
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                })
                .build());
    }


    @Override
    public void loadReward() {
        // Video completion reports notifyRewardedCompleted, and closing reports notifyAdClosed.
        rewardedVideoAd = new RewardedVideoAd(mContext, getUnitID());
        rewardedVideoAd.loadAd(rewardedVideoAd
                .buildLoadAdConfig()
                .withAdListener(new RewardedVideoAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        notifyResultFailed(adError.getErrorCode(), adError.getErrorMessage());
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        notifyResultSuccess();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        notifyADClick();
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onRewardedVideoCompleted() {
                        notifyRewardedCompleted();
                    }

                    @Override
                    public void onRewardedVideoClosed() {
                        notifyAdClosed();
                    }
                })
                .build());
    }

    @Override
    public void loadClose() {
        // The close-dialog ad loads as a banner or a native ad depending on type; showClose then
        // shows bannerAd or the native view.
        if (mADType == 0) {
            loadBanner();
        } else {
            loadNativeAd();
        }
    }

    @Override
    public void showBanner() {
        // Type 0 shows bannerAd directly. Other types build the native view now, and code 12 is
        // reported if it cannot be built; super.showBanner runs in every case.
        if(mADType == 0) {
            fineADView.setAdView(bannerAd);
        }else{
            View nativeAdView = getNativeADView();
            if(nativeAdView != null){
                fineADView.setAdView(nativeAdView);
            }else{
                notifyResultFailed(12);
            }
        }

        super.showBanner();
    }

    @Override
    public void showInterstitial() {
        // An interstitial that is missing, not loaded or invalidated is reported as code 0 and not
        // shown.
        if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
            notifyResultFailed(0);
            return;
        }

        if (interstitialAd.isAdInvalidated()) {
            notifyResultFailed(0);
            return;
        }

        interstitialAd.show();
    }

    @Override
    public void showReward() {
        // Same checks as showInterstitial, applied to the rewarded video.
        if (rewardedVideoAd == null || !rewardedVideoAd.isAdLoaded()) {
            notifyResultFailed(0);
            return;
        }

        if (rewardedVideoAd.isAdInvalidated()) {
            notifyResultFailed(0);
            return;
        }

        rewardedVideoAd.show();
    }

    @Override
    public void showClose() {
        // notifyADShow is sent right after the view is handed to showCloseDialog; if the native
        // view cannot be built, code 12 is reported instead.
        if(mADType == 0) {
            showCloseDialog(bannerAd);
            notifyADShow();
        }else{
            View nativeAdView = getNativeADView();
            if(nativeAdView != null){
                showCloseDialog(nativeAdView);
                notifyADShow();
            }else{
                notifyResultFailed(12);
            }
        }

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        // Only the banner and rewarded objects are destroyed here; nativeAd and interstitialAd are
        // left untouched.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
        }
    }
}
