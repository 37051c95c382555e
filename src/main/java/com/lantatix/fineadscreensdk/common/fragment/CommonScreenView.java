/*
 * A base RelativeLayout for one page of a swipeable content list that can swap the page's contents
 * for a wide native banner ad. initAd stores a shared static remainder from the first-index page's
 * index mod 5, and marks other pages whose index has that remainder as banner pages. setAd then
 * asks the AdActionHandler to load a banner. The listener built by setAdListener wraps a loaded ad
 * in a WideAdBannerView, sets adLoaded and shows it in place of the contents. setView and
 * setRequest must run first, because a null container or handler skips the ad. setAdListener must
 * also run first, because adListener is passed on as it is.
 */
package com.lantatix.fineadscreensdk.common.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.view.FineADView;
import com.lantatix.fineadscreensdk.activity.ScreenActivity;
import com.lantatix.fineadscreensdk.common.CommonContentsLoader;
import com.lantatix.fineadscreensdk.common.SdkDatabaseHelper;
import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.fineadscreensdk.config.LibraryConfig;
import com.lantatix.fineadscreensdk.config.font.FineFontManager;
import com.lantatix.fineadscreensdk.screen.loader.WideAdBannerView;
import com.lantatix.fineadscreensdk.util.AnimationHelper;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;
import com.ralvarel.english.util.ScreenPreference;

import interaction.TouchCallback;
import request.AdActionHandler;

public class CommonScreenView extends RelativeLayout {
	
	public static final String TAG = CommonScreenView.class.getSimpleName();
	/**
	 * Static, so it is shared by every page; only the first-index page writes it in initAd.
	 */
	public static int remainder = 0;

	public Context mContext;
	public boolean mIsFirstItem = false;
	public int mListIndex = 0;
	public boolean mIsShowWideBanner;
	public AdActionHandler mRequest;
	public FineADListener.SimpleFineADListener adListener;
	public FrameLayout wideBannerContainer;
	public int mListSize = 0;
	public TouchCallback userInteractionListener;

	public void setTypepace(View view) {
		try {
			Typeface typeface = FineFontManager.getInstance(getContext()).getCurrentTypface();
			if (typeface != null) {
				GraphicsUtil.setTypepace(view, typeface);
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}

	public void onPageScrolled() {

	}

	/**
	 * The explanation is restored only when no banner covers the page; the typeface and shadow are
	 * applied again on each selection.
	 */
	public void onPageSelected() {
		if(!isWideBannerVisible()){
			setExplain();
		}
		setTypepace(this);
		GraphicsUtil.setShadow(this);
	}

	public boolean isShowWideBanner() {
		return mIsShowWideBanner;
	}

	public boolean isShowWideBannerForSlide(){
		// Example: first index 7 gives remainder 2, so indexes 2, 12 and 17 return true and 8
		// returns false.
		return ( mListIndex % 5 == remainder );
	}

	public void onUserInterAction(){
		if (userInteractionListener != null) {
			userInteractionListener.onTouch();
		}
	}

	public boolean isWideBannerVisible(){
		return wideBannerContainer != null && wideBannerContainer.getVisibility() == View.VISIBLE;
	}

	public void onResume(){
		// The banner is shown only after an ad has actually loaded on a banner slot.
		if ( adLoaded && isShowWideBanner() && isShowWideBannerForSlide()  ) {
			setAdVisible(true);
		} else {
			setAdVisible(false);
		}

		// Checked after the block above, so the full version hides the banner even if it was just
		// shown.
		if (mRequest != null && ScreenPreference.getInstance(mContext).getFullVersion()) {
			mRequest.doHideBannerAD();
			setAdVisible(false);
		}
	}

	public boolean adLoaded = false;

	public final void loadWideBannerAd() {
		LogUtil.d("CommonTAG", "setWideBannerAd()");
		if (mRequest == null || ScreenPreference.getInstance(mContext).getFullVersion()) {
			setAdVisible(false);
			return;
		}
		// The first item uses the main native banner request, and every other page uses the sub
		// request.
		if ( mIsFirstItem ) {
			mRequest.doLoadNativeBanner(this, adListener );
		} else {
			mRequest.doLoadSubNativeBanner(this,  adListener);
		}
	}

	private void setAdVisible(boolean isVisible) {
		if(wideBannerContainer != null) {
			if (isVisible) {
				// Contents are hidden before the screen-on check, so with the screen off the
				// contents stay GONE and the container keeps its current visibility.
				setContentsVisibility(View.GONE);
				if(!LibraryConfig.isScreenOn(mContext)){
					return;
				}
				wideBannerContainer.setVisibility(VISIBLE);
				Animation anim = AnimationHelper.getWideBannerAdAnimation(mContext, null);

				wideBannerContainer.startAnimation(anim);
			} else {
				// setExplain runs before the container is hidden, so a subclass can restore its
				// explanation first.
				setExplain();
				wideBannerContainer.setVisibility(GONE);

			}
		}
	}

	/**
	 * 해설이 있을때 보여주기 위한 callback
	 */
	public void setExplain(){

	}

	/**
	 * 컨텐츠 영역의 visibility 를 조정 하기 위한 callback
	 * @param visibility
	 */
	public void setContentsVisibility(int visibility){}


	/**
	 * Fallback used when the native ad fails: it hides this page's banner, then asks the handler
	 * to show its own banner ad 1000 ms later on the main thread.
	 */
	public final void requestWideAd() {
		LogUtil.d("CommonTAG", "requestWideAd()");
		if ( mRequest != null ) {
			setAdVisible(false);
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					mRequest.doShowBannerAD();
				}
			}, 1000);
		}
	}

	public void setAdListener(){
		adListener = new FineADListener.SimpleFineADListener() {
			@Override
			public void onADFailed(FineADError error) {
				super.onADFailed(error);
				LogUtil.e("CommonTAG", "onLoadAdSuccess >>> onLoadAdFail");
				requestWideAd();
			}
			@Override
			public void onADLoaded(FineADView view) {
				super.onADLoaded(view);
				LogUtil.d("CommonTAG", "onLoadAdSuccess");
				
				// Attaches only when no banner is currently showing; with a null container a
				// loaded ad is dropped.
				if ( (wideBannerContainer != null && wideBannerContainer.getVisibility() == View.GONE)) {
					try {
						WideAdBannerView adBanner = new WideAdBannerView(mContext);
						adBanner.addAdContentsView(view);
						adBanner.setCloseButtonListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								setAdVisible(false);
							}
						});
						
						
						adLoaded = true;
						setAdVisible(true);
						// The banner is added after setAdVisible(true), so the container is made
						// visible and animated before its child exists.
						wideBannerContainer.addView(adBanner);
					} catch (Exception e) {
						e.printStackTrace();
						LogUtil.e("CommonTAG", "onLoadAdSuccess >>> Exception");
						
						// Any failure while building the banner falls back to the handler's own
						// banner.
						requestWideAd();
					}
				}
			}
		};
	}
	
	public void setView(View view){
		// The container id is looked up by resource name through RManager; until this runs every
		// ad method leaves the page unchanged.
		wideBannerContainer = view.findViewById(RManager.getID(mContext, "layout_ad_wide_banner_container"));
	}

	public void initAd(){
		// 첫번째아이템에서 나누머지 구해서 보관
		if ( mListIndex == CommonContentsLoader.mFirstIndex) {
			// Example: first index 12 gives remainder 2; this page does not set mIsShowWideBanner,
			// so it stays false unless set elsewhere.
			remainder = mListIndex % 5;
			mIsFirstItem = true;
		} else {
			mIsShowWideBanner = isShowWideBannerForSlide();
		}
	}

	public void setAd() {
		// Both the flag stored by initAd and the live check must agree before loading.
		if ( mIsShowWideBanner && isShowWideBannerForSlide() ) {
			loadWideBannerAd();
		}
	}
	
	
	public CommonScreenView(Context context) {
		super(context);

		// Posted to the message queue so that typeface and shadow are applied after construction
		// finishes.
		post(new Runnable() {
			
			@Override
			public void run() {
				setTypepace(CommonScreenView.this);
				GraphicsUtil.setShadow(CommonScreenView.this);
			}
		});
	}

	public void setRequest(AdActionHandler mRequest) {
		this.mRequest = mRequest;
	}

	@SuppressLint("SourceLockedOrientationActivity")
	public void setOrientation(boolean isFullScreen) {

		// mContext must be a ScreenActivity and mRequest must be non-null here, or the casts and
		// calls throw.
		if(isFullScreen){
			mRequest.doHideBannerAD();
			mRequest.setVisibleTopAndBottom(View.GONE);

			//FLAG_FULLSCREEN : 상태바 않보이도록
			//FLAG_KEEP_SCREEN_ON : 화면이 계속 display on 상태 유지
			WindowManager.LayoutParams attrs = ((Activity) mContext).getWindow().getAttributes();
			// OR sets the fullscreen and keep-screen-on flags; the else branch clears them with
			// AND NOT.
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
			((Activity) mContext).getWindow().setAttributes(attrs);
			((Activity) mContext).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);

			// In window mode 0 the activity locks its own orientation; in other modes the change
			// is passed to the handler.
			if( ((ScreenActivity) mContext).mWindowMode == 0){
				((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}else{
				mRequest.updateScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}
		}else{
			mRequest.setVisibleTopAndBottom(View.VISIBLE);
			WindowManager.LayoutParams attrs = ((Activity) mContext).getWindow().getAttributes();
			attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
			attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
			((Activity) mContext).getWindow().setAttributes(attrs);

			((Activity) mContext).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

			if( ((ScreenActivity) mContext).mWindowMode == 0){
				((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			}else{
				mRequest.updateScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			}

		}
		// The hook runs after the window flags and orientation request are applied.
		onChangedOrientation(isFullScreen);
	}

	public void onChangedOrientation(boolean isFullScreen){

	}

	public void setArrowView(ImageView left, ImageView right){
		// Only hides: a single item hides both arrows, index 0 hides the left one, and the last
		// index hides the right one. Example: size 3, index 2 hides only the right arrow.
		if(mListSize == 1){
			left.setVisibility(View.INVISIBLE);
			right.setVisibility(View.INVISIBLE);

		}else{
			if(mListIndex == 0) {
				left.setVisibility(View.INVISIBLE);
			}else if(mListIndex == mListSize -1){
				right.setVisibility(View.INVISIBLE);
			}
		}
	}


	public void setSearchView(View search){
		// The search view is hidden when the config says to ignore ads for a recent install.
		if(search != null && getContext() != null && ConfigManager.getInstance(getContext()).isIgnoreADForRecentInstall()){
			search.setVisibility(INVISIBLE);
		}

	}

	public void setBookmark(final SdkDatabaseHelper dbHelper, final CheckBox checkBox, final int id) {
		// Deferred to the checkbox's queue; any exception from the database is printed and
		// swallowed.
		checkBox.post(new Runnable() {
			
			@Override
			public void run() {
				try {
					dbHelper.loadBookmark(checkBox, id, userInteractionListener);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
	}
	
	public void setListSize(int listSize){
		this.mListSize = listSize;
	}

	public void setOnUserInterAction(TouchCallback callback){
		userInteractionListener = callback;
	}
}
