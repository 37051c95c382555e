/*
 * Adapts Unity Ads to the FineAD loader for banner, interstitial and reward ads. The constructor
 * builds one extended listener and adds it to the global UnityAds listeners; it drops events for
 * other placements and turns the rest into notify calls. Every load method goes through
 * initializeUnityAds, which reports success at once if the placement is already READY. Otherwise
 * it starts SDK initialization and leaves success to onUnityAdsReady. Show methods check readiness
 * again before showing, and onDestroy removes the listener and destroys any banner.
 */
package com.lantatix.finead.loader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lantatix.core.util.Logger;
import com.lantatix.finead.FineAD;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;
import com.unity3d.ads.metadata.PlayerMetaData;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

public class UnityADSLoader extends FineADLoader {
    /**
     * Kept in a field so onDestroy can remove the same instance it added.
     */
    public IUnityAdsExtendedListener listener;
    public static final String TAG = "UnityADSLoader";
    public BannerView banner;

    public UnityADSLoader(Context context, JsonObject jsonObject, String keyName) {
        super(context, jsonObject, keyName);
        listener = new IUnityAdsExtendedListener() {
            @Override
            public void onUnityAdsReady(String placementId) {
                log("onUnityAdsReady >>> placementId " + placementId);

                // For format 0, readiness counts only once the SDK also reports itself
                // initialized; other formats succeed on the ready event alone.
                if (!TextUtils.isEmpty(placementId) && placementId.equals(getPlacementID())) {
                    if(mADFormat == 0) {
                        if (UnityAds.isInitialized()) {
                            notifyResultSuccess();
                        }
                    } else {
                        notifyResultSuccess();
                    }
                }
            }

            @Override
            public void onUnityAdsStart(String s) {
                log("onUnityAdsStart");
                if (!TextUtils.isEmpty(s) && s.equals(getPlacementID())) {
                    notifyAdOpened();
                }
            }

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                log("onUnityAdsFinish");
                if (!TextUtils.isEmpty(placementId) && placementId.equals(getPlacementID())) {
                    // Only COMPLETED earns a reward, sent as the Gson JSON of the finish state;
                    // skipped and error finishes give no reward. Every finish for this placement
                    // then reports the ad as closed.
                    if (finishState == UnityAds.FinishState.COMPLETED) {
                        Gson gson = new Gson();
                        notifyUserEarnedReward(gson.toJson(finishState));
                    } else if (finishState == UnityAds.FinishState.SKIPPED) {
                    } else if (finishState == UnityAds.FinishState.ERROR) {
                    }

                    notifyAdClosed();
                }
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
                // The catch keeps an exception thrown on the failure-notify path from propagating
                // back into the SDK callback.
                try {
                    log("onUnityAdsError >>> message : " + message);
                    notifyResultFailed(1, message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onUnityAdsPlacementStateChanged(String s, UnityAds.PlacementState placementState, UnityAds.PlacementState newState) {
                // State changes are only logged and never change the loader's result.
                if (newState != null) {
                    log("onUnityAdsPlacementStateChanged >>> newState " + newState.toString());
                }
            }

            @Override
            public void onUnityAdsClick(String s) {
                log("onUnityAdsClick >>> placementId " + s);
                if (!TextUtils.isEmpty(s) && s.equals(getPlacementID())) {
                    notifyADClick();
                }
            }
        };

        UnityAds.addListener(listener);
    }

    /**
     * Tester defaults depend on the format: 4, 0 and 2 each have their own id, and any other
     * format returns the empty setting. The listener calls this for every event, so the id is read
     * from the settings each time.
     */
    public final String getPlacementID() {
        String ret = getSettingValue("placement_id");
        if (TextUtils.isEmpty(ret) && FineAD.isADTesterProject(getContext())) {
            if (mADFormat == 4)
                ret = "test";
            else if (mADFormat == 0)
                ret = "TEST_BANNER";
            else if (mADFormat == 2)
                ret = "TEST_INTERSTITIAL";
        }

        return ret;
    }

    @Override
    public void loadBanner() {
        initializeUnityAds();
    }

    @Override
    public void loadInterstitial() {
        initializeUnityAds();
    }

    @Override
    public void loadReward() {
        initializeUnityAds();
    }

    public final void initializeUnityAds() {
        // Without an activity, failure code 3 is reported before the SDK is touched.
        if (getActivity() == null) {
            notifyResultFailed(3);
        } else {
            String gameId = getGameId();
            String placementId = getPlacementID();
            boolean testMode = isTestMode();

            log("checkInitialized(" + placementId + ") : " + UnityAds.getPlacementState(placementId));

            // If the placement is already ready, success is reported right away. Otherwise
            // initialization starts, and success depends on a later onUnityAdsReady. The
            // initialization listener only logs, so a failed initialization produces no failure
            // notification here.
            if (isPlacementReady()) {
                notifyResultSuccess();
            } else {
                log("checkInitialized");

                UnityAds.initialize(getContext(), gameId, testMode, new IUnityAdsInitializationListener() {
                    @Override
                    public void onInitializationComplete() {
                        log("onInitializationComplete");
                    }

                    @Override
                    public void onInitializationFailed(UnityAds.UnityAdsInitializationError unityAdsInitializationError, String s) {
                        log("onInitializationFailed : " + s);
                    }
                });
            }
        }
    }

    public final String getGameId() {
        String ret = getSettingValue("game_id");
        if (TextUtils.isEmpty(ret) && FineAD.isADTesterProject(getContext())) {
            ret = "YOUR_UNITY_GAME_ID";
        }

        log("game_id : " + ret);
        return ret;
    }

    // Unity Ads test mode is always off.
    public final boolean isTestMode() {
        return false;
    }

    /**
     * Returns false until the SDK is initialized, so the placement state is never queried before
     * then.
     */
    public final boolean isPlacementReady() {
        if (UnityAds.isInitialized()) {
            UnityAds.PlacementState state = UnityAds.getPlacementState(getPlacementID());
            return UnityAds.PlacementState.READY == state;
        } else {
            return false;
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
        // The listener field is set to null after removal, so a second onDestroy skips removing it
        // again.
        if(banner != null) {
            banner.destroy();
        }

        if(listener != null) {
            UnityAds.removeListener(listener);
            listener = null;
        }
    }

    /**
     * Acts only for format 0 and uses a fixed 320x50 size. The banner is attached to the view
     * right after load starts, before onBannerLoaded fires. A load error is reported only through
     * onBannerFailedToLoad.
     */
    public final void loadBannerAd() {
        if(mADFormat != 0)
            return;

        banner = new BannerView(getActivity(), getPlacementID(), new UnityBannerSize(320, 50));
        banner.setListener(new BannerView.IListener() {
            @Override
            public void onBannerLoaded(BannerView bannerView) {
                log("onBannerLoaded");
            }

            @Override
            public void onBannerClick(BannerView bannerView) {
                notifyADClick();
            }

            @Override
            public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo bannerErrorInfo) {
                log("onBannerFailedToLoad");
                notifyResultFailed(1, bannerErrorInfo.errorMessage);
            }

            @Override
            public void onBannerLeftApplication(BannerView bannerView) {
            }
        });

        banner.load();
        fineADView.setAdView(banner);
    }

    @Override
    public void showBanner() {
        // The BannerView is built only after the placement reports READY; otherwise failure code 1
        // is reported.
        if (isPlacementReady()) {
            super.showBanner();
            loadBannerAd();
        } else {
            notifyResultFailed(1);
        }
    }

    @Override
    public void showInterstitial() {
        if (isPlacementReady()) {
            // Uses getActivity here, while showReward requires the context itself to be an
            // Activity.
            UnityAds.show(getActivity(), getPlacementID());
        } else {
            notifyResultFailed(1);
        }
    }

    @Override
    public void showReward() {
        try {
            log("showReward");
            log("showReward >>> isReady : " + String.valueOf(UnityAds.isReady(getPlacementID())));
            // Readiness is checked with UnityAds.isReady here rather than through
            // isPlacementReady.
            if (UnityAds.isReady(getPlacementID())) {
                // The reward user id is stored as the server id and committed before show is
                // called.
                PlayerMetaData playerMetaData = new PlayerMetaData(getContext());
                playerMetaData.setServerId(getUserIdForReward());
                playerMetaData.commit();

                if(getContext() instanceof Activity) {
                    UnityAds.show((Activity) getContext(), getPlacementID());
                } else {
                    // A context that is not an Activity gives code 10, an unready placement gives
                    // code 4, and any exception in this block gives code 0.
                    notifyResultFailed(10);
                }
            } else {
                notifyResultFailed(4);
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
            notifyResultFailed(0);
        }
    }
}
