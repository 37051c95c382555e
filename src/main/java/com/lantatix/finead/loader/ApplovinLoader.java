/*
 * Wraps the AppLovin SDK to load and show banner, interstitial and rewarded ads within the
 * FineADLoader lifecycle. Each load method starts an SDK request and reports the outcome through
 * notifyResultSuccess or notifyResultFailed. The matching show method then uses what the load
 * stored in a field: bannerView for banners, loadedAd with interstitialDialog for interstitials,
 * and rewardedAd for rewarded ads. A load must therefore come before its show. Pause, resume and
 * destroy are forwarded only to the banner view. When a rewarded ad is hidden, loadReward runs
 * again so the next one starts preloading.
 */
package com.lantatix.finead.loader;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;
import com.lantatix.core.util.Logger;
import com.lantatix.finead.FineAD;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Applovin Loader
 */
public class ApplovinLoader extends FineADLoader {
    public static final String TAG = "ApplovinLoader";

    /**
     * Created by each loadReward call and read by showReward. It stays null until loadReward has
     * run.
     */
    public AppLovinIncentivizedInterstitial rewardedAd;
    /**
     * Assigned only inside the SDK initialization callback of loadBanner, so it stays null until
     * initialization completes. If showBanner runs before that, it reports failure code 1.
     */
    public AppLovinAdView bannerView;
    /**
     * Set only when an interstitial load succeeds. showInterstitial treats null as not ready.
     */
    public AppLovinAd loadedAd; //loaded ad in interstitial
    /**
     * Created in loadInterstitial and reused by showInterstitial to render loadedAd.
     */
    public AppLovinInterstitialAdDialog interstitialDialog;

    public ApplovinLoader(Context context, JsonObject settings, String adId) {
        super(context, settings, adId);
        // Starts SDK initialization without a listener. loadBanner calls initializeSdk again with
        // a listener so it can build the view once the SDK is ready.
        AppLovinSdk.initializeSdk(mContext);
    }

    /**
     * Get processed zone id
     */
    public final String getZoneId() {
        // Falls back to a fixed zone only when the setting is empty and the app is an ad tester
        // project. Format 2 is checked first, then size 0. For example, format 1 with size 0 takes
        // the second id, while format 1 with size 1 returns the empty setting unchanged.
        String id = getSettingValue("zone_id");
        if (TextUtils.isEmpty(id) && FineAD.isADTesterProject(getContext())) {
            if (mADFormat == 2) {
                id = "afbb21473fe14c3b";
            } else if (mADSize == 0) {
                id = "cad3d30b760716a5";
            }
        }
        return id;
    }

    /**
     * load banner
     */
    @Override
    public void loadBanner() {
        AppLovinSdk.initializeSdk(mContext, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // Large banners use LEADER with a 90 dp height; all others use BANNER with 50 dp.
                // On a screen with density factor 2, 50 dp becomes 100 px.
                AppLovinAdSize adSize = isLargeSizeBanner() ? AppLovinAdSize.LEADER : AppLovinAdSize.BANNER;
                bannerView = new AppLovinAdView(adSize, getZoneId(), mContext);

                int sizeDp = isLargeSizeBanner() ? 90 : 50;
                int heightPixels = AppLovinSdkUtils.dpToPx(mContext, sizeDp);
                // Width follows the parent and height is fixed to the converted pixel value, so
                // the container reserves exactly one banner row.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPixels);
                bannerView.setLayoutParams(params);
                bannerView.setAdLoadListener(new AppLovinAdLoadListener() {
                    @Override
                    public void adReceived(AppLovinAd ad) {
                        notifyResultSuccess();
                    }

                    @Override
                    public void failedToReceiveAd(int errorCode) {
                        // Converts the SDK code to readable text before reporting, for example 204
                        // becomes the NO_FILL message.
                        String errorMessage = describeErrorCode(errorCode);
                        notifyResultFailed(errorCode, errorMessage);
                    }
                });

                bannerView.setAdClickListener(new AppLovinAdClickListener() {
                    @Override
                    public void adClicked(AppLovinAd ad) {
                        notifyADClick();
                    }
                });
                // Both listeners are attached before the request starts, so the result and any
                // click are delivered to this loader.
                bannerView.loadNextAd();
            }
        });
    }

    /**
     * load interstitial Ad
     */
    @Override
    public void loadInterstitial() {
        // The dialog is built at load time so showInterstitial only has to render the already
        // received ad.
        interstitialDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(mContext), mContext);
        // The ad is fetched through the ad service for the resolved zone and only stored, not
        // shown. Display waits for showInterstitial.
        AppLovinSdk.getInstance(mContext.getApplicationContext()).getAdService().loadNextAdForZoneId(getZoneId(), new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                loadedAd = ad;
                notifyResultSuccess();
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                String errorMessage = describeErrorCode(errorCode);
                notifyResultFailed(errorCode, errorMessage);
            }
        });
    }

    /**
     * load reward ad
     */
    @Override
    public void loadReward() {
        try {
            // Each call creates a new incentivized object and replaces the previous one. This
            // includes the reload triggered from adHidden.
            rewardedAd = AppLovinIncentivizedInterstitial.create(getContext());
            // The reward user id is set on the SDK instance before preloading, so the following
            // reward callbacks relate to that user.
            AppLovinSdk.getInstance(getContext()).setUserIdentifier(getUserIdForReward());
            rewardedAd.preload(new AppLovinAdLoadListener() {
                @Override
                public void adReceived(AppLovinAd appLovinAd) {
                    log("adReceived");
                    notifyResultSuccess();
                }

                @Override
                public void failedToReceiveAd(int i) {
                    log("failedToReceiveAd");
                    // Rewarded load failures report fixed code 1 instead of the SDK code;
                    // describeErrorCode is not used here.
                    notifyResultFailed(1);
                }
            });

        } catch (Exception e) {
            Logger.printStackTrace(e);
            // Any exception during creation or preload is reported as code 0.
            notifyResultFailed(0);
        }
    }

    /**
     * onDestroy
     */
    @Override
    public void onDestroy() {
        // Only the banner holds a view that needs releasing. Interstitial and rewarded objects are
        // not touched here.
        if (bannerView != null) {
            bannerView.destroy();
        }
    }

    /**
     * onPause
     */
    @Override
    public void onPause() {
        if (bannerView != null) {
            bannerView.pause();
        }
    }

    /**
     * onResume
     */
    @Override
    public void onResume() {
        if (bannerView != null) {
            bannerView.resume();
        }
    }

    /**
     * show Banner Ad
     */
    @Override
    public void showBanner() {
        // The base class showBanner runs first. The banner is then attached to fineADView, or
        // failure code 1 is reported if loading has not produced a view yet.
        super.showBanner();
        if (bannerView == null) {
            notifyResultFailed(1);
        } else {
            fineADView.setAdView(bannerView);
        }
    }

    /**
     * show Interstitial Ad
     */
    @Override
    public void showInterstitial() {
        if (loadedAd != null) {
            // The stored ad is rendered first. The click and display listeners are attached right
            // after this call on the same dialog.
            interstitialDialog.showAndRender(loadedAd);
            interstitialDialog.setAdClickListener(new AppLovinAdClickListener() {
                @Override
                public void adClicked(AppLovinAd appLovinAd) {
                    notifyADClick();
                }
            });

            interstitialDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(AppLovinAd ad) {
                    //광고가 표시될 때 호출
                    notifyAdOpened();
                }

                @Override
                public void adHidden(AppLovinAd ad) {
                    //광고가 닫힐 때 호출
                    notifyAdClosed();
                }
            });
        } else {
            // Reached when no interstitial has been received yet, either because loadInterstitial
            // was not called or because it failed.
            notifyResultFailed(1);
        }
    }

    /**
     * show reward Ad
     */
    @Override
    public void showReward() {
        try {
            // If loadReward was never called, rewardedAd is null. The resulting exception is
            // caught below and reported as code 0.
            if (rewardedAd.isAdReadyToDisplay()) {
                // Arguments are the reward listener, a null for the listener slot between the
                // reward and display listeners, and the display listener.
                rewardedAd.show(getContext(), new AppLovinAdRewardListener() {
                    @Override
                    public void userDeclinedToViewAd(AppLovinAd appLovinAd) {
                        log("userDeclinedToViewAd");
                    }

                    @Override
                    public void userOverQuota(AppLovinAd appLovinAd, Map<String, String> map) {
                        log("userOverQuota");
                    }

                    @Override
                    public void userRewardRejected(AppLovinAd appLovinAd, Map<String, String> map) {
                        log("userRewardRejected");
                    }

                    @Override
                    public void userRewardVerified(AppLovinAd ad, Map<String, String> map) {
                        //리워드 광고 조건을 완료했을 때 수행하는 부분 (리워드 지급됩니다.)
                        log("userRewardVerified");
                        // The reward details map is serialized to a JSON string with Gson. An
                        // empty map yields "{}".
                        notifyUserEarnedReward((new Gson()).toJson(map));
                    }

                    @Override
                    public void validationRequestFailed(AppLovinAd appLovinAd, int i) {
                        log("validationRequestFailed");
                        // Validation failure uses code 4, the same code as an ad that is not ready
                        // to display.
                        notifyResultFailed(4);
                    }
                }, null, new AppLovinAdDisplayListener() {

                    @Override
                    public void adDisplayed(AppLovinAd appLovinAd) {
                        log("adDisplayed");
                        notifyAdOpened();
                    }

                    @Override
                    public void adHidden(AppLovinAd appLovinAd) {
                        //광고가 닫힐 때 호출(새로운 광고 로드)
                        log("adHidden");
                        // The reload starts before the close is reported, so a new rewarded ad is
                        // already preloading when listeners react to the close.
                        loadReward(); //재로딩
                        notifyAdClosed();
                    }
                });
            } else {
                // The ad exists but is not ready yet, for example because the preload has not
                // finished.
                notifyResultFailed(4);
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
            notifyResultFailed(0);
        }
    }

    /**
     * Get error message from error code
     */
    public final String describeErrorCode(final int errorCode) {
        String errorCodeString;

        // Known codes map to a name plus a description. Any code not listed falls to the default
        // text, so -2 yields the SDK_DISABLED message.
        switch (errorCode) {
            case 204:
                errorCodeString = "NO_FILL(Indicates that no ads are currently eligible for your device.)";
                break;
            case -6:
                errorCodeString = "UNABLE_TO_RENDER_AD(Indicates that there has been a failure to render an ad on screen.)";
                break;
            case -1009:
                errorCodeString = "NO_NETWORK(Indicates that the device had no network connectivity at the time of an ad request, either due to airplane mode or no service.)";
                break;
            case -1001:
                errorCodeString = "FETCH_AD_TIMEOUT(Indicates that the network conditions prevented the SDK from receiving an ad.)";
                break;
            case -1:
                errorCodeString = "UNSPECIFIED_ERROR(Indicates that the system is in unexpected state.)";
                break;
            case -600:
                errorCodeString = "INCENTIVIZED_USER_CLOSED_VIDEO(Indicates that the user exited out of the ad early. You may or may not wish to grant a reward depending on your preference. Note: This code is only possible when working with rewarded ads.)";
                break;
            case -500:
                errorCodeString = "INCENTIVIZED_SERVER_TIMEOUT(Indicates that a reward validation requested timed out (usually due to poor connectivity). Note: This code is only possible when working with rewarded videos.)";
                break;
            case -400:
                errorCodeString = "INCENTIVIZED_UNKNOWN_SERVER_ERROR(Indicates that an unknown server-side error occurred. Note: This code is only possible when working with rewarded videos.)";
                break;
            case -300:
                errorCodeString = "INCENTIVIZED_NO_AD_PRELOADED(Indicates that the developer called for a rewarded video before one was available. Note: This code is only possible when working with rewarded videos.)";
                break;
            case -900:
                errorCodeString = "INVALID_URL(Indicates that a postback URL you attempted to dispatch was empty or nil.)";
                break;
            case -200:
                errorCodeString = "UNABLE_TO_PRECACHE_RESOURCES(Indicates that an attempt to cache a resource to the filesystem failed; the device may be out of space.)";
                break;
            case -201:
                errorCodeString = "UNABLE_TO_PRECACHE_IMAGE_RESOURCES(Indicates that an attempt to cache an image resource to the filesystem failed; the device may be out of space.)";
                break;
            case -202:
                errorCodeString = "UNABLE_TO_PRECACHE_VIDEO_RESOURCES(Indicates that an attempt to cache a video resource to the filesystem failed; the device may be out of space.)";
                break;
            case -800:
                errorCodeString = "INVALID_RESPONSE(Indicates that a AppLovin servers have returned an invalid response)";
                break;
            case -8:
                errorCodeString = "INVALID_AD_TOKEN(Indicates that the provided ad token is invalid; ad token must be returned from AppLovin S2S integration.)";
                break;
            case -7:
                errorCodeString = "INVALID_ZONE(Indicates that the zone provided is invalid; the zone needs to be added to your AppLovin account or may still be propagating to our servers.)";
                break;
            default:
                errorCodeString = "SDK_DISABLED(Indicates that the SDK is currently disabled.)";
                break;
        }
        return errorCodeString;
    }

}
