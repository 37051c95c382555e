/*
 * Adapts the Smaato SDK's banner, native, interstitial and rewarded ads to the FineADLoader
 * lifecycle. The SDK is set up once per process through the static initialize method, which the
 * constructor calls while the shared initialized flag is still false. Each load method requests an
 * ad by adspace id, keeps the returned ad object in a field and reports results through the base
 * class notify methods. The matching show method can only succeed after its load callback has
 * filled that field. Native ads are turned into a view when shown, not when loaded.
 */
package com.lantatix.finead.loader;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lantatix.core.util.Logger;
import com.lantatix.finead.FineAD;
import com.lantatix.finead.view.FineADNativeBinder;
import com.google.gson.JsonObject;
import com.smaato.sdk.banner.ad.BannerAdSize;
import com.smaato.sdk.banner.widget.BannerError;
import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.Config;
import com.smaato.sdk.core.SmaatoSdk;
import com.smaato.sdk.core.log.LogLevel;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.Interstitial;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.interstitial.InterstitialError;
import com.smaato.sdk.interstitial.InterstitialRequestError;
import com.smaato.sdk.nativead.NativeAd;
import com.smaato.sdk.nativead.NativeAdAssets;
import com.smaato.sdk.nativead.NativeAdError;
import com.smaato.sdk.nativead.NativeAdRenderer;
import com.smaato.sdk.nativead.NativeAdRequest;
import com.smaato.sdk.rewarded.RewardedError;
import com.smaato.sdk.rewarded.RewardedInterstitial;
import com.smaato.sdk.rewarded.RewardedInterstitialAd;
import com.smaato.sdk.rewarded.RewardedRequestError;

public class SmaatoLoader extends FineADLoader {
    /**
     * Set together with nativeRenderer in the native load callback; getNativeADView returns null
     * while either is still null.
     */
    public NativeAd nativeAd;
    public NativeAdRenderer nativeRenderer;
    public BannerView banner;
    public InterstitialAd interstitialAd;
    public RewardedInterstitialAd rewardedAd;
    /**
     * Shared by every instance; it becomes true only after SmaatoSdk.init has been called, so a
     * failed or unconfigured start lets a later constructor try again.
     */
    public static boolean initialized = false;

    public SmaatoLoader(Context context, JsonObject network, String findex) {
        super(context, network, findex);
        try {
            // Initialization is skipped when FineAD has no Application yet, leaving the flag false
            // for a later attempt.
            if (!initialized && FineAD.getApplication() != null) {
                initialize(FineAD.getApplication());
                log("init construct");
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    public static void initialize(Application application) {
        try {
            if (initialized)
                return;

            JsonObject jsonObject = FineAD.getCommonConfig(application, "smaato");
            String PUBLISHER_ID = null;
            if (jsonObject != null) {
                PUBLISHER_ID = jsonObject.get("publisher_id").getAsString();
            }

            // A tester project with no configured publisher id falls back to a fixed placeholder
            // id so the SDK can still start.
            if (TextUtils.isEmpty(PUBLISHER_ID) && FineAD.isADTesterProject(application)) {
                PUBLISHER_ID = "SMAATO_PUBLISHER_ID";
            }

            // When no id is found, initialized stays false and no SDK call is made.
            if (TextUtils.isEmpty(PUBLISHER_ID)) {
                Logger.e("SmaatoLoader", "initSmaatoSDK incomplete has not config");
            } else {
                // The SDK is told to log errors only and to use HTTPS only.
                SmaatoSdk.init(application, Config.builder().setLogLevel(LogLevel.ERROR).setHttpsOnly(true).build(), PUBLISHER_ID);
                initialized = true;

                Logger.e("SmaatoLoader", "initSmaatoSDK complete");
            }
            Logger.e("smaato", "publisher_id : " + PUBLISHER_ID);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * Each call builds a fresh BannerView and replaces the previous one in the banner field, which
     * showBanner, showClose and onDestroy all use.
     */
    public final void loadBannerAd(BannerAdSize adSize) {
        // Request banner ad.
        banner = new BannerView(mContext);
        // The listener is attached before loadAd so the load result reaches it; impression and TTL
        // events are ignored.
        banner.setEventListener(new BannerView.EventListener() {
            @Override
            public void onAdLoaded(@NonNull BannerView bannerView) {
                notifyResultSuccess();
            }

            @Override
            public void onAdFailedToLoad(@NonNull BannerView bannerView, @NonNull BannerError error) {
                notifyResultFailed(1, error.toString());
            }

            @Override
            public void onAdImpression(@NonNull BannerView bannerView) {

            }

            @Override
            public void onAdClicked(@NonNull BannerView bannerView) {
                notifyADClick();
            }

            @Override
            public void onAdTTLExpired(@NonNull BannerView bannerView) {

            }
        });

        // An empty adspace id from getAdSpaceId is still passed to the SDK, which then reports the
        // outcome through the listener.
        banner.loadAd(getAdSpaceId(), adSize);
    }

    @Override
    @Nullable
    public View getNativeADView() {
        return bindNativeAdView(nativeAd, nativeRenderer);
    }

    /**
     * Reads the adspace_id setting; only a tester project with no setting gets a fixed test id,
     * chosen by mADFormat and, for formats 0 and 1, by mADType (the same value showBanner uses to
     * pick a banner view or a native layout). For example, format 1 with mADType 0 gives the
     * second listed id, and any format other than 0, 1, 2 or 4 keeps the empty value.
     */
    public final String getAdSpaceId() {
        String adspace_id = getSettingValue("adspace_id");
        if(TextUtils.isEmpty(adspace_id) && FineAD.isADTesterProject(getContext())) {
            // test ad unit
            switch (mADFormat) {
                case 0:
                case 1:
                    if(mADType != 0)
                        adspace_id = "130783664";
                    else
                        adspace_id = "130635694";
                    break;
                case 2:
                    adspace_id = "130626426";
                    break;
                case 4:
                    adspace_id = "130626428";
                    break;
            }
        }
        log("adspace_id : " + adspace_id);
        return adspace_id;
    }

    @Override
    public void loadBanner() {
        // Standard banners use the 320x50 size; loadWide uses 300x250 instead.
        loadBannerAd(BannerAdSize.XX_LARGE_320x50);
    }

    @Override
    public void loadBannerNative() {
        NativeAdRequest.Builder nativeAdRequestBuilder = NativeAdRequest.builder();
        nativeAdRequestBuilder.adSpaceId(getAdSpaceId());
        // Image URLs are not requested, so image assets are read as drawables in bindNativeAdView.
        nativeAdRequestBuilder.shouldReturnUrlsForImageAssets(false);

        NativeAd.loadAd(fineADView, nativeAdRequestBuilder.build(), new NativeAd.Listener() {
            @Override
            public void onAdLoaded(@NonNull NativeAd ad, @NonNull NativeAdRenderer renderer) {
                // The ad and its renderer are stored for getNativeADView, which builds the view
                // later when showBanner runs.
                nativeAd = ad;
                nativeRenderer = renderer;
                notifyResultSuccess();
            }

            @Override
            public void onAdFailedToLoad(@NonNull NativeAd ad, @NonNull NativeAdError error) {
                notifyResultFailed(1, error.toString());
            }

            @Override
            public void onAdImpressed(@NonNull NativeAd ad) {

            }

            @Override
            public void onAdClicked(@NonNull NativeAd ad) {
                notifyADClick();
            }

            @Override
            public void onTtlExpired(@NonNull NativeAd ad) {

            }
        });
    }

    @Override
    public void loadClose() {
        // The close dialog reuses the 300x250 banner, which showClose then passes to the dialog.
        loadWide();
    }

    @Override
    public void loadInterstitial() {
        Interstitial.loadAd(getAdSpaceId(), new EventListener() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // Qualified with SmaatoLoader.this because the callback parameter has the same
                // name as the field.
                SmaatoLoader.this.interstitialAd = interstitialAd;
                notifyResultSuccess();
            }

            @Override
            public void onAdFailedToLoad(@NonNull InterstitialRequestError error) {
                notifyResultFailed(1, error.getInterstitialError().toString());
            }

            // An error after a successful load is reported with the same failure call as a failed
            // load.
            @Override
            public void onAdError(@NonNull InterstitialAd interstitialAd, @NonNull InterstitialError error) {
                notifyResultFailed(1, error.toString());
            }

            @Override
            public void onAdImpression(@NonNull InterstitialAd interstitialAd) {

            }

            @Override
            public void onAdOpened(@NonNull InterstitialAd interstitialAd) {
                notifyAdOpened();
            }

            @Override
            public void onAdClicked(@NonNull InterstitialAd interstitialAd) {
                notifyADClick();
            }

            @Override
            public void onAdClosed(@NonNull InterstitialAd interstitialAd) {
                notifyAdClosed();
            }

            @Override
            public void onAdTTLExpired(@NonNull InterstitialAd interstitialAd) {

            }
        });
    }

    @Override
    public void loadReward() {
        // The rewarded listener type is written with its full package name because the
        // interstitial EventListener import already uses the short name.
        RewardedInterstitial.loadAd(getAdSpaceId(), new com.smaato.sdk.rewarded.EventListener() {
            @Override
            public void onAdLoaded(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
                rewardedAd = rewardedInterstitialAd;
                notifyResultSuccess();
            }

            @Override
            public void onAdTTLExpired(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {

            }

            @Override
            public void onAdFailedToLoad(@NonNull RewardedRequestError error) {
                notifyResultFailed(1, error.toString());
            }

            @Override
            public void onAdStarted(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
                notifyAdOpened();
            }

            @Override
            public void onAdClicked(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
                notifyADClick();
            }

            // Only this callback reports the reward as earned; onAdClosed is reported separately.
            @Override
            public void onAdReward(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
                notifyRewardedCompleted();
            }

            @Override
            public void onAdClosed(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
                notifyAdClosed();
            }

            @Override
            public void onAdError(@NonNull RewardedInterstitialAd rewardedInterstitialAd, @NonNull RewardedError error) {
                notifyResultFailed(1, error.toString());
            }
        });
    }

    @Override
    public void loadWide() {
        loadBannerAd(BannerAdSize.MEDIUM_RECTANGLE_300x250);
    }

    @Override
    public void loadWideNative() {
        // Wide native ads use the same request as banner natives; the size difference is handled
        // in bindNativeAdView through mADSize.
        loadBannerNative();
    }


    /**
     * Fills the base class's native template with the renderer's assets and returns it, or null
     * when the ad or renderer is missing or any step throws, for example when a binder id has no
     * matching view; showBanner turns that null into a failure.
     */
    public final View bindNativeAdView(NativeAd ad, NativeAdRenderer renderer) {
        if (ad == null || renderer == null)
            return null;

        try {
            View ad_layout = getNativeADTemplateLayout();
            FineADNativeBinder binder = getFineADNativeBinder();

            // Impressions are tracked on the whole layout, but clicks are registered only on the
            // call-to-action view.
            renderer.registerForImpression(ad_layout);
            renderer.registerForClicks(ad_layout.findViewById(binder.getADCtaRcsID()));

            NativeAdAssets assets = renderer.getAssets();
            // title
            ((TextView)ad_layout.findViewById(binder.getADTitleRcsID())).setText(assets.title());

            // description
            ((TextView)ad_layout.findViewById(binder.getADDescriptionRcsID())).setText(assets.text());

            // cta
            ((TextView)ad_layout.findViewById(binder.getADCtaRcsID())).setText(assets.cta());

            // icon
            if(assets.icon() != null)
                ((ImageView)ad_layout.findViewById(binder.getADIconRcsID())).setImageDrawable(assets.icon().drawable());

            // The main image is filled only when mADSize is 1. Each non-null image is drawn into
            // the same media view, so the last one wins: with three images where the third is
            // null, the second is shown.
            if(mADSize == 1) {
                if(assets.images() != null && assets.images().size() > 0) {
                    int count = assets.images().size();
                    for(int i = 0; i < count; i ++) {
                        NativeAdAssets.Image objImage = assets.images().get(i);
                        if(objImage != null) {
                            // image main
                            ((ImageView) ad_layout.findViewById(binder.getADMediaRcsID())).setImageDrawable(objImage.drawable());
                        }
                    }
                }
            }
            return ad_layout;
        } catch(Exception e) {
            Logger.printStackTrace(e);
        }
        return null;
    }

    /**
     * 광고 객체 파기
     */
    @Override
    public void onDestroy() {
        // The banner exists only after loadBannerAd has run, hence the null check.
        if(banner != null)
            banner.destroy();
    }

    @Override
    public void showBanner() {
        // mADType 0 shows the loaded BannerView; any other value builds the native layout now, and
        // a missing ad or a failed bind reports failure code 1.
        if(mADType == 0) {
            if (banner != null)
                fineADView.setAdView(banner);
            else
                notifyResultFailed(1);
        } else {
            View native_layout = getNativeADView();
            if(native_layout != null)
                fineADView.setAdView(native_layout);
            else
                notifyResultFailed(1);
        }
    }


    @Override
    public void showClose() {
        // Uses the banner from loadClose, and reports the show right after handing it to the
        // dialog.
        showCloseDialog(banner);
        notifyADShow();
    }


    @Override
    public void showInterstitial() {
        // The stored ad must still be ready to present; an ad the SDK no longer offers for
        // presentation, such as one whose TTL has expired, is reported as failure code 1.
        if (interstitialAd != null && interstitialAd.isAvailableForPresentation()) {
            interstitialAd.showAd(getActivity());
        } else {
            notifyResultFailed(1);
        }
    }

    @Override
    public void showReward() {
        if (rewardedAd != null && rewardedAd.isAvailableForPresentation()) {
            // Unlike the interstitial, the rewarded ad is shown without passing an Activity.
            rewardedAd.showAd();
        } else {
            notifyResultFailed(1);
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

}
