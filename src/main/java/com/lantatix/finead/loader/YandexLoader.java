/*
 * Loads and shows Yandex Mobile Ads banner, interstitial and native ads for the FineADLoader base,
 * reporting each load outcome through notifyResultSuccess or notifyResultFailed. Each load method
 * gets a block id from getBlockId, builds the matching SDK object, stores it in a public field and
 * starts an asynchronous load. The show methods later read those same fields, so they expect the
 * matching load to have run first. A loaded native ad is kept in nativeAd and only turned into a
 * view by createNativeAdView when showBanner asks for one. onDestroy releases the banner and
 * interstitial objects.
 */
package com.lantatix.finead.loader;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lantatix.util.GraphicsUtil;
import com.lantatix.core.util.Logger;
import com.lantatix.finead.FineAD;
import com.lantatix.finead.view.FineADNativeBinder;
import com.google.gson.JsonObject;
import com.yandex.mobile.ads.banner.AdSize;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.MobileAds;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.nativeads.MediaView;
import com.yandex.mobile.ads.nativeads.NativeAd;
import com.yandex.mobile.ads.nativeads.NativeAdException;
import com.yandex.mobile.ads.nativeads.NativeAdLoadListener;
import com.yandex.mobile.ads.nativeads.NativeAdLoader;
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration;
import com.yandex.mobile.ads.nativeads.NativeAdView;
import com.yandex.mobile.ads.nativeads.NativeAdViewBinder;

/**
 * 얀덱스 광고 처리
 *
 */
public class YandexLoader extends FineADLoader {

	/**
	 * Shared by the banner, wide and close formats: loadBanner fills it, and showBanner (type 0)
	 * and showClose display it.
	 */
	public BannerAdView bannerAdView; //배너, Close 광고용도
	/**
	 * Set by loadInterstitial; showInterstitial shows it only after the SDK reports it loaded.
	 */
	public InterstitialAd interstitialAd; //전면광고
	/**
	 * Container found in the inflated native layout during createNativeAdView; the app's template
	 * layout is added into it.
	 */
	public NativeAdView nativeAdView;
	/**
	 * Filled by the native loader's onAdLoaded callback; getNativeADView renders it.
	 */
	public NativeAd nativeAd;

	/**
	 * SDK logging and the debug error indicator follow the app Logger switch, and user consent is
	 * always reported to the SDK as false.
	 */
	public YandexLoader(Context context, JsonObject param, String headerJson) {
		super(context, param, headerJson);
		
		MobileAds.enableLogging(Logger.isEnableLog());
		MobileAds.enableDebugErrorIndicator(Logger.isEnableLog());
		
		final boolean GDPR_APP = false;
		MobileAds.setUserConsent(GDPR_APP);
	}
	
	@Override
	public void onResume() {
	}
	
	@Override
	public void onPause() {
	}
	
	/**
	 * Returns the "block_id" setting. Only when that is empty and the app is a tester project does
	 * it pick a demo block by format, size and type: format 2 gets the interstitial demo; size 0
	 * gets 320x100 or 320x50 depending on isLargeSizeBanner; size 1 gets 300x250 for type 0 and
	 * the native demo otherwise. Any other size keeps the empty value, which interstitial and
	 * native loading treat as a failure.
	 */
	public final String getBlockId() {
		String blockId = getSettingValue("block_id");
		
		//Yandex Tester 일경우에 테스트 블럭으로 대신 노출시킨다.
		if(TextUtils.isEmpty(blockId) && FineAD.isADTesterProject(getContext())) {
			if(mADFormat == 2) { //전면
				blockId = "R-M-DEMO-video-interstitial";
			} else {
				
				if(mADSize == 0) {
					if(isLargeSizeBanner()) {
						blockId = "R-M-DEMO-320x100-context";
					} else {
						blockId = "R-M-DEMO-320x50";
					}
				} else if(mADSize == 1) {
					if(mADType == 0) {
						blockId = "R-M-DEMO-300x250";
					} else {
						blockId = "R-M-DEMO-native-c";
					}
				}
			}
		}
		
		return blockId;
	}
	
	
	@Override
	public void loadBanner() {
		// The size starts from isLargeSizeBanner and is overridden when mADSize is 1, so a large
		// banner with size 1 still loads 300x250.
		AdSize adSize = isLargeSizeBanner() ? AdSize.BANNER_320x100 : AdSize.BANNER_320x50;
		
		if(mADSize == 1) {
			adSize = AdSize.BANNER_300x250;
		}
		
		String blockId = getBlockId();
		
		// Create a new ad view.
		bannerAdView = new BannerAdView(mContext);
        // The view created above replaces any earlier one in the field. The block id is passed
        // even when empty, because no empty check happens here, unlike in interstitial and native
        // loading.
        bannerAdView.setBlockId(blockId);
		bannerAdView.setAdSize(adSize);
		  
		bannerAdView.setBannerAdEventListener(new BannerAdEventListener() {
				
			@Override
			public void onReturnedToApplication() {
				log("onReturnedToApplication");
			}
			
			@Override
			public void onLeftApplication() {
				log("onLeftApplication");
			}
			
			@Override
			public void onAdLoaded() {
				// Only the load result is reported here; display happens later in showBanner or
				// showClose.
				notifyResultSuccess();
			}
			
			@Override
			public void onAdFailedToLoad(@NonNull AdRequestError error) {
				log("onAdFailedToLoad : " + error.getCode() + " " + error.getDescription());
				notifyResultFailed(error.getCode(), error.getDescription());
			}
		});
		  
        // Create an ad request.
		AdRequest adRequest = new AdRequest.Builder().build();
		  
		// Start loading the ad.
		bannerAdView.loadAd(adRequest);
	}
	
	@Override
	public void loadWide() {
		// The wide and close formats reuse the banner path, so they share bannerAdView and its
		// size rules.
		loadBanner();
	}

	@Override
	public void loadClose() {
		loadBanner();
	}
	
	@Override
	public void loadInterstitial() {
		String blockId = getBlockId();
		// An empty block id fails at once with code 0, before any SDK object is created.
		if(TextUtils.isEmpty(blockId)) {
			notifyResultFailed(0);
			return;
		}
		
		try{
			interstitialAd = new InterstitialAd(getContext());
			interstitialAd.setBlockId(blockId);
		    
		    // Create an ad request.
			AdRequest adRequest = new AdRequest.Builder().build();
			 
			// Load results, opening and closing are each reported through a separate callback:
			// onAdLoaded, onAdShown and onAdDismissed.
			interstitialAd.setInterstitialAdEventListener(new InterstitialAdEventListener() {
				@Override
				public void onReturnedToApplication() {
					log("onReturnedToApplication");
				}
				
				@Override
				public void onLeftApplication() {
					log("onLeftApplication");
				}
				
				@Override
				public void onAdShown() {
					notifyAdOpened();
				}
				
				@Override
				public void onAdLoaded() {
					notifyResultSuccess();
				}
				
				@Override
				public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
					notifyResultFailed(adRequestError.getCode(), adRequestError.getDescription());
				}
				
				@Override
				public void onAdDismissed() {
					notifyAdClosed();
				}
			});
			
			// Start loading the ad. 
			interstitialAd.loadAd(adRequest);
		} catch(Exception e) {
			// Exceptions while building or loading are only logged, so in that case no result
			// callback is sent.
			Logger.printStackTrace(e);
		}
	}

	@Override
	public void loadWideNative() {
		try{
			String blockId = getBlockId();
			
			if(TextUtils.isEmpty(blockId)) {
				notifyResultFailed(0);
				return;
			}
			
			// When a custom native binder is set, its layout must have sponsored and warning view
			// ids and a Button at the CTA id. Otherwise loading fails with code 12 before any
			// request is made. Exceptions from the CTA lookup are only logged, and loading
			// continues.
			FineADNativeBinder adView = getFineADNativeBinder();
            if(adView != null) {
                if(adView.getADSponsoredRcsID() == 0 || adView.getADWarningsRcsID() == 0 ) {
                	//커스텀 레이아웃이 설정되었지만 Sponsored 와 Warnings view 의 Resource ID 가 별도로 존재하지 않음.
                	notifyResultFailed(12);
                	return;
                }
                
                try {
                	//CTA 버튼이 없으면 실패 처리
                	android.view.View ctaView = (android.view.View) getNativeADTemplateLayout().findViewById(adView.getADCtaRcsID());
                	if(!(ctaView instanceof Button)) {
                		notifyResultFailed(12);
                    	return;
                	} 
                } catch(Exception e) {
                	Logger.printStackTrace(e);
                }
            }
            
            NativeAdRequestConfiguration nativeAdRequestConfiguration = new NativeAdRequestConfiguration.Builder(blockId).build();
           
            NativeAdLoader nativeAdLoader = new NativeAdLoader(getContext());
            
            nativeAdLoader.setNativeAdLoadListener(new NativeAdLoadListener() {
				
				@Override
				public void onAdLoaded(@NonNull NativeAd nativeAd) {
					// Stored on the outer loader so that getNativeADView can render the ad later.
					YandexLoader.this.nativeAd = nativeAd;
					notifyResultSuccess();
				}
				
				@Override
				public void onAdFailedToLoad(@NonNull AdRequestError error) {
					notifyResultFailed(error.getCode(), error.getDescription());
				}
			});
            nativeAdLoader.loadAd(nativeAdRequestConfiguration);

		} catch(Exception e) {
			Logger.printStackTrace(e);
		}
	}

	@Nullable
	@Override
	public android.view.View getNativeADView() {
		// Returns null when rendering fails; showBanner turns that into failure code 12.
		return createNativeAdView(this.nativeAd);
	}
	
	/**
	 * Inflates the Yandex container and puts the app's template layout inside it. It then swaps
	 * the template's privacy and media placeholders for Yandex views and binds every asset view to
	 * the ad. Each step relies on the binder ids resolving to views of the cast types; any lookup
	 * or cast failure is caught at the end and yields null.
	 */
	public final android.view.View createNativeAdView (@NonNull final NativeAd nativeAd) {
		android.view.View view = NR.inflateLayout("finead_yandex_native_container");
		
		try{
			nativeAdView = (NativeAdView) NR.findViewById(view, "native_ad_container");
			android.view.View templateView = getNativeADTemplateLayout();
			nativeAdView.addView(templateView);
			
			FineADNativeBinder adView = getFineADNativeBinder();
			
			TextView sponsoredView = (TextView)nativeAdView.findViewById(adView.getADSponsoredRcsID());
			// The sponsored label is made to wrap its text.
			sponsoredView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
			sponsoredView.requestLayout();
			
			// The privacy view's parent, cast to FrameLayout, is emptied and refilled with the
			// Yandex privacy layout. Its button becomes the feedback view, sized from the favicon
			// dimensions.
			FrameLayout privacyParentView = (FrameLayout) nativeAdView.findViewById(adView.getADPrivacyRcsID()).getParent();
			privacyParentView.removeAllViews();
			
			privacyParentView.addView(NR.inflateLayout("finead_yandex_native_ad_privacy"));
			privacyParentView.requestLayout();
			
			Button privacyButton = (Button) NR.findViewById(nativeAdView, "native_ad_privacy");
			privacyButton.getLayoutParams().width = NR.getDimension("finead_yandex_native_favicon_width");
			privacyButton.getLayoutParams().height = NR.getDimension("finead_yandex_native_favicon_height");
			privacyButton.requestLayout();
			
			ImageView iconView = (ImageView)nativeAdView.findViewById(adView.getADIconRcsID());
			
			TextView titleView = (TextView)nativeAdView.findViewById(adView.getADTitleRcsID());
	        TextView descriptionView = (TextView)nativeAdView.findViewById(adView.getADDescriptionRcsID());
	        Button ctaView =  (Button) nativeAdView.findViewById(adView.getADCtaRcsID()); 
	        
	        // The media placeholder is replaced the same way, with a Yandex MediaView at full
	        // width and 160dp height.
	        LinearLayout mediaViewParent = (LinearLayout) NR.findViewById(nativeAdView, "native_ad_media").getParent();
	        mediaViewParent.removeAllViews();
	        
	        mediaViewParent.addView(NR.inflateLayout("finead_yandex_native_ad_media_view"), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, GraphicsUtil.dpToPixel(mContext, 160.0d)));
	        mediaViewParent.requestLayout();
	        
	        MediaView imageView =(com.yandex.mobile.ads.nativeads.MediaView) NR.findViewById(nativeAdView, "native_ad_media");
	        
	        TextView warningView =(TextView)nativeAdView.findViewById(adView.getADWarningsRcsID());
	        // The warning text is made visible so the bound warning view can show.
	        warningView.setVisibility(android.view.View.VISIBLE);
	        
	        NativeAdViewBinder viewBinder = new NativeAdViewBinder.Builder(nativeAdView)
        		    .setBodyView(descriptionView)
        		    .setCallToActionView(ctaView)
        		    .setFeedbackView(privacyButton)
        		    .setIconView(iconView)
        		    .setMediaView(imageView)
        		    .setSponsoredView(sponsoredView)
        		    .setTitleView(titleView)
        		    .setWarningView(warningView)
        		    .build();
	        
			
	        log("getTitle : "+nativeAd.getAdAssets().getTitle());
	        
	        // A bind failure is only logged. The inflated view is still returned, and the
	        // container's visibility is left unchanged.
	        try {
	            nativeAd.bindNativeAd(viewBinder);
	            nativeAdView.setVisibility(android.view.View.VISIBLE);
	        } catch (NativeAdException e) {
	        	log(e.getMessage());
	        }
		} catch(Exception e) {
			Logger.printStackTrace(e);
			return null;
		}
        
        return view;
    }
	
	

    @Override
	public void showBanner() {
		// Type 0 shows the banner view. Other types render the native ad and fail with code 12
		// when rendering returns null; super.showBanner runs in both cases.
		if(mADType == 0) {
			fineADView.setAdView(bannerAdView);
		} else {
			android.view.View adView = getNativeADView();
			if(adView != null) {
				fineADView.setAdView(adView);
			} else {
				notifyResultFailed(12);
			}
		}
		super.showBanner();
	}
	
	@Override
	public void showInterstitial() {
		// Shows the ad only if the SDK reports it loaded; otherwise it reports failure code 1.
		if(interstitialAd.isLoaded()) {
			interstitialAd.show();
		} else {
			log("The interstitial wasn't loaded yet.");
			notifyResultFailed(1);
		}
	}
	
	@Override
	public void showClose() {
		// The close format shows the banner view inside the base class's close dialog, then
		// reports the show.
		showCloseDialog(bannerAdView);
		notifyADShow();
	}

	
	@Override
	public void onDestroy() {
		// Only the banner and interstitial are destroyed; the native objects are left as they are.
		if(bannerAdView != null)
			bannerAdView.destroy();
		if(interstitialAd != null)
			interstitialAd.destroy();
	}

}
