/*
 * Loads and shows Google Mobile Ads banner, native, interstitial, rewarded and app-open ads, and
 * reports each result through the inherited notify methods. Each load method starts an SDK
 * request. Its callback either stores the ad in a field and reports success, or maps the SDK error
 * code and reports failure. The matching show method later reads that field. App-open ads go
 * through a shared loader obtained from FineAD, which must first receive initAppOpenAd. That call
 * registers the loader for activity lifecycle callbacks, so currentActivity tracks the resumed
 * activity. The static adShown flag blocks a second app-open show while one is on screen.
 */
package com.lantatix.finead.loader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleObserver;

import com.lantatix.core.util.Logger;
import com.lantatix.finead.FineAD;
import com.lantatix.finead.R;
import com.lantatix.finead.view.FineADNativeBinder;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Date;

public class AdMobLoader extends FineADLoader implements  Application.ActivityLifecycleCallbacks, LifecycleObserver{

	/**
	 * Created by loadBannerAd and handed to fineADView by showBanner or to a close dialog by
	 * showClose. It is paused, resumed and destroyed with the host lifecycle.
	 */
	public AdView bannerAdView;
	public NativeAdView nativeAdView;
	/**
	 * Set by the native load callback. getNativeADView binds it into a new view on every call.
	 */
	public NativeAd nativeAd;

	public InterstitialAd interstitialAd;
	public RewardedAd rewardedAd;

	/**
	 * Updated only while the lifecycle callbacks registered by initAppOpenAd are active. It is
	 * cleared when any activity is destroyed, and showAdIfAvailable shows the app-open ad on it.
	 */
	public Activity currentActivity;
	public AppOpenAd appOpenAd = null;

	/**
	 * Static, so every loader shares it. It is true from the moment an app-open ad shows until
	 * that ad is dismissed, and showAdIfAvailable refuses to show while it is set.
	 */
	public static boolean adShown = false ;
	/**
	 * Wall-clock milliseconds of the last app-open load. With the initial 0, isAdLoadedWithinHours
	 * is false for any realistic current time.
	 */
	public long appOpenLoadTime = 0;

	public Application application;
	/**
	 * Only checked for emptiness in loadAppOpenAd. The unit id that is actually loaded comes from
	 * getAdUnitId.
	 */
	public String placementId = null;

	public AdMobLoader(Context context, JsonObject settings, String adGroupName) {
		super(context, settings, adGroupName);
	}

	/**
	 * Converts the host view's width to dp for adaptive banners, and falls back to the full screen
	 * width when the view reports 0. Example: view width 0, screen 1080 px, density 2.75 gives
	 * 1080 / 2.75 = 392.7, which truncates to 392.
	 */
	public final int getAdWidth() {
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = fineADView.getWidth();
		if(widthPixels == 0.0f){
			widthPixels = outMetrics.widthPixels;
		}
		float density = outMetrics.density;

		int adWidth = (int)(widthPixels/ density);
		log("widthPixels : " + widthPixels);
		return adWidth;
	}

	public final AdRequest buildAdRequest(){
		AdRequest adRequest = new AdRequest.Builder().build();
		return adRequest;
	}

	/**
	 * Used by both interstitial and rewarded shows. Besides forwarding close, open and failure
	 * events, it starts a new silent rewarded load as soon as the ad is shown.
	 */
	public final FullScreenContentCallback createFullScreenCallback() {
		return new FullScreenContentCallback() {
			@Override
			public void onAdDismissedFullScreenContent() {
				super.onAdDismissedFullScreenContent();
				notifyAdClosed();
				log("onAdDismissedFullScreenContent");
			}

			@Override
			public void onAdFailedToShowFullScreenContent(AdError adError) {
				super.onAdFailedToShowFullScreenContent(adError);
				notifyResultFailed(mapAdErrorCode(adError.getCode()));
				log("onAdFailedToShowFullScreenContent");
			}

			@Override
			public void onAdShowedFullScreenContent() {
				super.onAdShowedFullScreenContent();
				notifyAdOpened();
				loadRewardedAd();
				log("onAdShowedFullScreenContent");
			}
		};
	}

	/**
	 * Anchored adaptive size for the current orientation at getAdWidth dp; the SDK chooses the
	 * height.
	 */
	public final AdSize getAdSize(){
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, getAdWidth());
	}

	@Nullable
	@Override
	public View getNativeADView() {
		View adView = null;

		adView = inflateNativeAdView(nativeAd);

		return adView;
	}

	/**
	 * ====================================================================
	 * 광고 리소스를 해제한다.
	 * ====================================================================
	 */
	@Override
	public void onDestroy(){
		if(bannerAdView != null){
			bannerAdView.destroy();
			bannerAdView = null;
		}

		if(nativeAdView != null){
			nativeAdView.destroy();
		}

		// The native ad is destroyed even if no view was ever built from it.
		if(nativeAd != null){
			nativeAd.destroy();
		}
	}

	@Override
	public void onPause(){
		// Only the banner is paused and resumed; the other ad types have nothing to pause here.
		if(bannerAdView != null){
			bannerAdView.pause();
		}
	}

	@Override
	public void onResume(){
		if(bannerAdView != null){
			bannerAdView.resume();
		}
	}

	/**
	 * Returns the "unit_id" setting, except in FineAD test mode. There it picks a fixed test id by
	 * mADFormat and, for any other format, by whether mADType is 0. loadAppOpenAd sets mADFormat
	 * to 6 before calling this, so app-open loads take the first branch.
	 */
	public final String getAdUnitId() {
		String adUnitID = getSettingValue("unit_id");
		if (FineAD.isTestMode()) {
			if(mADFormat == 6) {
				adUnitID = "ca-app-pub-3940256099942544/3419835294";
			}else if(mADFormat == 2) {
				adUnitID = "ca-app-pub-3940256099942544/1033173712";
			}else if(mADFormat == 4) {
				adUnitID = "ca-app-pub-3940256099942544/5224354917";
			} else {
				adUnitID = mADType == 0
						? "ca-app-pub-3940256099942544/6300978111"
						: "ca-app-pub-3940256099942544/2247696110";
			}
		}
		return adUnitID;
	}

	/**
	 * Creates a new AdView on each call and picks its size in priority order. A non-zero request
	 * size forces a medium rectangle. Otherwise the "size" setting can select smart, large or a 70
	 * dp-high banner at getAdWidth. If none of these apply, the host view's layout height decides.
	 */
	public final void loadBannerAd(){
		try {
			String adUnitID = getAdUnitId();
			
			log("loadBanner : " + adUnitID);
			
			bannerAdView = new AdView(getContext());
			if(fineADRequest.getADSize() != 0){
				bannerAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
			}else{
				String size = getSettingValue("size");
				if("smart_banner".equalsIgnoreCase(size)){
					bannerAdView.setAdSize(AdSize.SMART_BANNER);
				}else if("large_banner".equalsIgnoreCase(size)){
					bannerAdView.setAdSize(AdSize.LARGE_BANNER);
				}else if("large_banner_70".equalsIgnoreCase(size)){
					bannerAdView.setAdSize(new AdSize(getAdWidth(), 70));
				}else {
					// A fixed height such as 50 px is positive and selects the standard banner.
					// MATCH_PARENT (-1), WRAP_CONTENT (-2) or a failed read stay at or below 0 and
					// select the adaptive size.
					int fineADViewHeight = 0;
					try{
						fineADViewHeight = fineADView.getLayoutParams().height;
					}catch (Exception e){
						Logger.printStackTrace(e);
					}
					if(fineADViewHeight>0){
						bannerAdView.setAdSize(AdSize.BANNER);
					}else{
						AdSize adsize = getAdSize();
						bannerAdView.setAdSize(adsize);
					}
				}
			}
			bannerAdView.setAdUnitId(adUnitID);
			// Load results, clicks, opens and closes become framework events; impressions are not
			// forwarded.
			bannerAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
				@Override
				public void onAdClicked() {
					notifyADClick();
				}

				@Override
				public void onAdClosed() {
					notifyAdClosed();
				}

				@Override
				public void onAdFailedToLoad(LoadAdError adError) {
					notifyResultFailed(mapAdErrorCode(adError.getCode()));
				}

				@Override
				public void onAdImpression() {
					super.onAdImpression();
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					notifyResultSuccess();
				}

				@Override
				public void onAdOpened() {
					notifyAdOpened();
				}
			});
			bannerAdView.loadAd(buildAdRequest());
		}catch (Exception e){
			Logger.printStackTrace(e);
			// Any exception while building or starting the load is reported as code 0, the same
			// value mapAdErrorCode gives unknown SDK errors.
			notifyResultFailed(0);
		}
	}

	/**
	 * The loaded native ad is only stored here. It becomes a view when showBanner or showClose
	 * calls getNativeADView.
	 */
	public final void loadNativeAd(){
		try {
			String adUnitID = getAdUnitId();
			AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(getContext(), adUnitID);
			adLoaderBuilder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
				@Override
				public void onNativeAdLoaded(NativeAd nativeAd) {
					log("Override : " + nativeAd.getBody());
					AdMobLoader.this.nativeAd = nativeAd;

					notifyResultSuccess();
				}
			});
			adLoaderBuilder.withAdListener(new com.google.android.gms.ads.AdListener() {
				@Override
				public void onAdFailedToLoad(LoadAdError adError) {
					notifyResultFailed(mapAdErrorCode(adError.getCode()));
				}

				@Override
				public void onAdClicked() {
					notifyADClick();
				}
			});

			NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder()
					.setMediaAspectRatio(4)
					.build();
			adLoaderBuilder.withNativeAdOptions(nativeAdOptions);

			AdLoader adLoader = adLoaderBuilder.build();
			adLoader.loadAd(buildAdRequest());
		}catch (Exception e){
			Logger.printStackTrace(e);
			notifyResultFailed(0);
		}
	}

	/**
	 * Silent reload. Success stores the ad and failure clears it, and neither outcome is reported
	 * to the framework. Only an exception while starting the load reports failure.
	 */
	public final void loadRewardedAd(){
		String adUnitID = getAdUnitId();
		try {
			RewardedAd.load(getContext(), adUnitID, buildAdRequest(), new RewardedAdLoadCallback() {
				@Override
				public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
					super.onAdFailedToLoad(loadAdError);
					resetRewardedAd();
				}

				@Override
				public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
					super.onAdLoaded(rewardedAd);
					AdMobLoader.this.storeRewardedAd(rewardedAd);
				}
			});
		}catch (Exception e){
			Logger.printStackTrace(e);
			notifyResultFailed(0);
		}
	}

	public final void resetRewardedAd(){
		rewardedAd = null;
	}

	/**
	 * ===============================================================
	 * admob 변수와 finead 에러코드 mapping
	 * ===============================================================
	 */
	public final int mapAdErrorCode(int admobErrorCode) {
		// 기본 실패코드

		int adFitErrorCode = 0;
		// Only three SDK codes get distinct values: invalid request becomes 4, network error
		// becomes 5 and no fill becomes 1. Every other code stays 0.
		switch (admobErrorCode){
			case AdRequest.ERROR_CODE_INVALID_REQUEST:
				adFitErrorCode = 4;
				break;
			case AdRequest.ERROR_CODE_NETWORK_ERROR:
				adFitErrorCode = 5;
				break;
			case AdRequest.ERROR_CODE_NO_FILL:
				adFitErrorCode = 1;
				break;
		}

		return adFitErrorCode;
	}

	/**
	 * Adds the binder's template layout into the NativeAdView and binds each asset only when the
	 * template has a view with the binder's id, so templates may omit assets. setNativeAd runs
	 * last, after every asset view is registered. Any exception returns null, which callers report
	 * as code 12.
	 */
	public final View inflateNativeAdView(NativeAd nativeAd){
		View rView = null;
		if(nativeAd != null){
			try {
				View containerView = NR.inflateLayout("finead_admob_native_container");

				nativeAdView = (NativeAdView) containerView.findViewById(R.id.native_ad_view);

				nativeAdView.addView(getNativeADTemplateLayout());

				FineADNativeBinder binder = getFineADNativeBinder();

				TextView headlineView = nativeAdView.findViewById(binder.getADTitleRcsID());
				if (headlineView != null) {
					headlineView.setText(nativeAd.getHeadline());
					nativeAdView.setHeadlineView(headlineView);
				}

				TextView bodyView = nativeAdView.findViewById(binder.getADDescriptionRcsID());
				if (bodyView != null) {
					bodyView.setText(nativeAd.getBody());
					nativeAdView.setBodyView(bodyView);
				}

				ImageView iconView = nativeAdView.findViewById(binder.getADIconRcsID());
				if (iconView != null) {
					try {
						nativeAdView.setIconView(iconView);
						// A missing icon hides the view instead of showing an empty image. If
						// hiding also throws, the exception is only logged.
						if (nativeAd.getIcon() == null || nativeAd.getIcon().getDrawable() == null) {
							iconView.setVisibility(View.GONE);
						} else {
							iconView.setImageDrawable(nativeAd.getIcon().getDrawable());
						}
					}catch (Exception e){
						Logger.printStackTrace(e);
						try {
							iconView.setVisibility(View.GONE);
						}catch (Exception ice){
							Logger.printStackTrace(ice);
						}
					}
				}

				View mediaHolder = nativeAdView.findViewById(binder.getADMediaRcsID());
				if (mediaHolder != null) {
					// The placeholder is replaced by clearing its whole parent, so any sibling of
					// the placeholder inside that parent is removed too.
					ViewGroup parent = (ViewGroup) mediaHolder.getParent();
					MediaView mediaView = new MediaView(mContext);
					mediaView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
						@Override
						public void onChildViewAdded(View parent, View child) {
							// Images the SDK adds into the MediaView adjust their bounds, keeping
							// their aspect ratio within the full-width, wrap-height layout.
							if (child instanceof ImageView) {
								ImageView imageView = (ImageView) child;
								imageView.setAdjustViewBounds(true);
							}
						}
						@Override
						public void onChildViewRemoved(View p, View child) {
							// do nothing
						}
					});
					mediaView.setMediaContent(nativeAd.getMediaContent());

					parent.removeAllViews();
					parent.addView(mediaView);
					nativeAdView.setMediaView(mediaView);
				}

				TextView callToActionView = nativeAdView.findViewById(binder.getADCtaRcsID());
				if (callToActionView != null) {
					callToActionView.setText(nativeAd.getCallToAction());
					nativeAdView.setCallToActionView(callToActionView);
					// Forced visible regardless of the template's initial visibility.
					callToActionView.setVisibility(View.VISIBLE);
				}
				nativeAdView.setNativeAd(nativeAd);
				rView = containerView;
			}catch (Exception e){
				Logger.printStackTrace(e);
			}
		}
		return rView;
	}

	@Override
	public void loadBanner() {
		// post queues the load on the view's UI thread behind pending work. Without a view, the
		// load runs synchronously on the caller's thread.
		if(fineADView!=null) {
			fineADView.post(this::loadBannerAd);
		} else {
			loadBannerAd();
		}
	}

	@Override
	public void loadInterstitial() {
		// App-open mode loads nothing itself. It reports success only when the shared app-open
		// loader already holds a fresh ad. Otherwise it reports 1 and asks that loader to start
		// loading.
		if(isAppOpenAd()) {
			AdMobLoader adMobAppOpenLoader = (AdMobLoader) FineAD.getAdmobAppOpenADLoader();
			if (adMobAppOpenLoader != null) {
				if (adMobAppOpenLoader.isAdAvailableAppOpenAd()) {
					notifyResultSuccess();
				} else {
					notifyResultFailed(1);
					adMobAppOpenLoader.loadAppOpenAd();
				}
			} else {
				notifyResultFailed(1);
			}

			log("loadInterstitial APPOPENAD");
			return;
		}

		String adUnitID = getAdUnitId();

		// An empty unit id fails with 11 before the SDK is contacted.
		if(TextUtils.isEmpty(adUnitID)){
			notifyResultFailed(11);
			return;
		}

		try {
			InterstitialAd.load(getContext(), adUnitID, buildAdRequest(), new InterstitialAdLoadCallback() {
				@Override
				public void onAdFailedToLoad(@NonNull LoadAdError adError) {
					super.onAdFailedToLoad(adError);
					AdMobLoader.this.interstitialAd = null;
					log("InterstitialAd onAdFailedToLoad");
					notifyResultFailed(mapAdErrorCode(adError.getCode()));
				}

				@Override
				public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
					super.onAdLoaded(interstitialAd);
					AdMobLoader.this.interstitialAd = interstitialAd;
					notifyResultSuccess();
					log("InterstitialAd onAdLoaded");
				}
			});
		}catch (Exception e){
			Logger.printStackTrace(e);
			notifyResultFailed(0);
		}
	}

	@Override
	public void showInterstitial() {
		// Delegates to the shared app-open loader, with a callback that turns its events into this
		// loader's events.
		if(isAppOpenAd()) {
			AdMobLoader adMobAppOpenLoader = (AdMobLoader) FineAD.getAdmobAppOpenADLoader();

			if (adMobAppOpenLoader != null && adMobAppOpenLoader.isAdAvailableAppOpenAd()) {
				adMobAppOpenLoader.showAdIfAvailable(new FullScreenContentCallback() {
					@Override
					public void onAdDismissedFullScreenContent() {
						notifyAdClosed();
					}

					@Override
					public void onAdFailedToShowFullScreenContent(AdError adError) {
						notifyResultFailed(mapAdErrorCode(adError.getCode()));
					}

					@Override
					public void onAdShowedFullScreenContent() {
						notifyAdOpened();
					}
				});
			}else{
				//광고준비 실패면 새로 생성
				(adMobAppOpenLoader != null ? adMobAppOpenLoader : this).loadAppOpenAd();
			}

			log("showInterstitial APPOPENAD");
			return;
		}

		Activity activity = getActivity();

		if(interstitialAd != null && activity != null){
			interstitialAd.setFullScreenContentCallback(createFullScreenCallback());
			interstitialAd.show(activity);
		}else{
			// Reports 1 when no interstitial is loaded and 10 when there is no activity.
			notifyResultFailed(activity!=null ? 1 : 10 );
		}
	}

	@Override
	public void loadWide() {
		loadBanner();
	}

	@Override
	public void showBanner() {
		// mADType 0 uses the banner. Any other type builds a native view now, and a failed build
		// reports 12. The base showBanner still runs in every case.
		if(mADType == 0) {
			fineADView.setAdView(bannerAdView);
		}else{
			View nativeAdView = getNativeADView();
			if(nativeAdView!=null){
				fineADView.setAdView(nativeAdView);
			}else{
				notifyResultFailed(12);
			}
		}
		super.showBanner();
	}

	@Override
	public void loadWideNative() {
		loadNativeAd();
	}

	@Override
	public void loadBannerNative() {
		loadNativeAd();
	}

	@Override
	public void loadClose() {
		loadBanner();
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		currentActivity = null;
	}

	@Override
	public void showClose() {
		// Same split as showBanner, except the view goes into a close dialog and notifyADShow
		// follows the hand-off.
		if(mADType == 0) {
			showCloseDialog(bannerAdView);
			notifyADShow();
		}else{
			View nativeAdView = getNativeADView();
			if(nativeAdView!=null) {
				showCloseDialog(nativeAdView);
				notifyADShow();
			} else {
				notifyResultFailed(12);
			}
		}
		super.showClose();
	}

	@Override
	public void loadReward() {
		// Unlike loadRewardedAd, this reports both outcomes. Verification options are attached
		// before success is reported.
		String adUnitID = getAdUnitId();
		try {
			RewardedAd.load(getContext(), adUnitID, buildAdRequest(), new RewardedAdLoadCallback() {
				@Override
				public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
					super.onAdFailedToLoad(loadAdError);
					resetRewardedAd();
					notifyResultFailed(mapAdErrorCode(loadAdError.getCode()));
				}

				@Override
				public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
					super.onAdLoaded(rewardedAd);
					AdMobLoader.this.storeRewardedAd(rewardedAd);
					notifyResultSuccess();
				}
			});
		}catch (Exception e){
			Logger.printStackTrace(e);
			notifyResultFailed(0);
		}
	}

	/**
	 * Attaches getUserIdForReward as the user id in the SDK's server-side verification options.
	 */
	public final void storeRewardedAd(@NonNull RewardedAd rewardedAd) {
		AdMobLoader.this.rewardedAd = rewardedAd;
		ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()
				.setUserId(getUserIdForReward())
				.build();
		rewardedAd.setServerSideVerificationOptions(options);
	}

	@Override
	public void showReward() {
		// Nothing is shown or reported when no rewarded ad is stored. The context must be an
		// Activity for the cast. The RewardItem is serialized with Gson for
		// notifyUserEarnedReward.
		if(rewardedAd != null) {
			rewardedAd.setFullScreenContentCallback(createFullScreenCallback());
			rewardedAd.show((Activity) getContext(), new OnUserEarnedRewardListener() {
				@Override
				public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
					notifyUserEarnedReward(new Gson().toJson(rewardItem));
					log("onUserEarnedReward : " + new Gson().toJson(rewardItem));
				}
			});
		}
	}

	/**
	 * For maxHours 4 the limit is 4 × 3,600,000 = 14,400,000 ms, so an ad loaded 4 hours and 1 ms
	 * ago counts as expired.
	 */
	public final boolean isAdLoadedWithinHours(long maxHours) {
		long dateDifference = (new Date()).getTime() - appOpenLoadTime;
		long numMilliSecondsPerHour = 3600000;
		return (dateDifference < (numMilliSecondsPerHour * maxHours));
	}

	@Override
	public void onActivityResumed(Activity activity) {
		this.currentActivity = activity;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle bundle) {}

	@Override
	public void onActivityStarted(Activity activity) {}

	@Override
	public void onActivityStopped(Activity activity) {}

	@Override
	public void onActivityPaused(Activity activity) {}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

	//-----------------------------------------------------------------------
	// APPOPEN AD
	//-----------------------------------------------------------------------
	public void initAppOpenAd(@androidx.annotation.NonNull Application application, String placementId) {
		if(application == null){
			log("initAppOpenAd application == null ::: return");
			return;
		}
		// Must run before loadAppOpenAd, which fails with 11 while application is null. The
		// lifecycle registration here is what keeps currentActivity set for showAdIfAvailable.
		this.placementId = placementId;
		this.application = application;
		application.registerActivityLifecycleCallbacks(this);
	}

	public boolean isAdAvailableAppOpenAd() {
		// "Available" means loaded and less than 4 hours old.
		return appOpenAd != null && isAdLoadedWithinHours(4);
	}

	public void loadAppOpenAd(){
		// A fresh ad already held makes this a no-op, so repeated reload requests do not replace
		// it.
		if(isAdAvailableAppOpenAd()) {
			log("loadAppOpenAd isAdAvailableAppOpenAd == true ::: return");
			return;
		}
		if(application == null){
			log("loadAppOpenAd application == null ::: return");
			notifyResultFailed(11);
			return;
		}

		if(TextUtils.isEmpty(placementId)){
			log("loadAppOpenAd mPlacementID == null ::: return");
			notifyResultFailed(11);
			return;
		}

		AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				// A load failure is only logged. Callers see it later because
				// isAdAvailableAppOpenAd stays false.
				log("AppOpenAd onAdFailedToLoad : " + loadAdError.getMessage());
			}

			@Override
			public void onAdLoaded(AppOpenAd ad) {
				appOpenAd = ad;
				appOpenLoadTime = (new Date()).getTime();
				log("AppOpenAd onAdLoaded");
			}
		};

		// From here on this loader's mADFormat stays 6, which also affects later getAdUnitId calls
		// on it.
		mADFormat = 6;
		AdRequest request = buildAdRequest();

		if(TextUtils.isEmpty(getAdUnitId())){
			notifyResultFailed(11,"unitID is Empty");
			return;
		}

		AppOpenAd.load(application, getAdUnitId(), request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
	}

	public void showAdIfAvailable(FullScreenContentCallback callback) {
		// Because the flag is static, an app-open ad shown by any loader blocks this one until it
		// is dismissed.
		if(adShown) {
			log("showAdIfAvailable is already shown ::: return");
			return;
		}

		// Only show ad if there is not already an app open ad currently showing
		// and an ad is available.
		if (!isAdAvailableAppOpenAd()) {
			// Starts a load, and the caller's callback receives a failure whose error argument is
			// null.
			loadAppOpenAd(); //광고준비 실패 - 리로드
			log("showAdIfAvailable AD is not available ::: return");
			if(callback != null) {
				callback.onAdFailedToShowFullScreenContent(null);
			}
			return;
		}

		FullScreenContentCallback appOpenCallback = new FullScreenContentCallback() {

			@Override
			public void onAdDismissedFullScreenContent() {
				// Set the reference to null so isAdAvailableAppOpenAd() returns false.
				AdMobLoader.this.appOpenAd = null;
				// Dismissal clears the shown flag and immediately preloads the next ad. A failed
				// show leaves adShown unchanged.
				adShown = false;
				loadAppOpenAd();
				log("onAdDismissedFullScreenContent");
				if(callback!=null){
					callback.onAdDismissedFullScreenContent();
				}
			}

			@Override
			public void onAdFailedToShowFullScreenContent(AdError adError) {
				log("onAdFailedToShowFullScreenContent : " + adError.getMessage());
				if(callback!=null){
					callback.onAdFailedToShowFullScreenContent(adError);
				}
			}

			@Override
			public void onAdShowedFullScreenContent() {
				adShown = true;
				if(callback!=null){
					callback.onAdShowedFullScreenContent();
				}
			}
		};
		appOpenAd.setFullScreenContentCallback(appOpenCallback);
		// currentActivity is null if no activity has resumed since initAppOpenAd, or if an
		// activity was destroyed since.
		appOpenAd.show(currentActivity);
	}

}
