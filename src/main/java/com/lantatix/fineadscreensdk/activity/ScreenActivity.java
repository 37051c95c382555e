package com.lantatix.fineadscreensdk.activity;

import com.jalvano.feature.activity.ThemeSelectActivityV2;
import android.annotation.SuppressLint;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.PendingIntent.CanceledException;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.drawerlayout.widget.DrawerLayout.DrawerListener;

import app.lannorix.ContentsHubController;
import app.firstscreen.FirstScreenPackage;
import app.firstscreen.PermissionCallback;
import app.firstscreen.PermissionChecker;
import app.hub.FontManager;
import app.lock.ScreenLockCallback;
import app.remote.ScoreManager;
import app.lorremex.LorreMexManager;
import app.util.LandingUrlHelper;

import com.lantatix.finead.FineAD;
import com.lantatix.finead.FineADListener;
import com.lantatix.finead.config.ConfigDataReceiveListener;
import com.lantatix.finead.config.FineADConfig;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.util.FineADManager;
import com.lantatix.finead.view.FineADView;
import com.lantatix.fineadscreensdk.activity.view.KeyEventFrameLayout;
import com.lantatix.fineadscreensdk.api.ScreenAPI;
import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.fineadscreensdk.config.Constants;
import com.lantatix.fineadscreensdk.config.LibraryConfig;
import com.lantatix.fineadscreensdk.config.ScreenCategoryDBListener;
import com.lantatix.fineadscreensdk.config.ScreenContentsManager;
import com.lantatix.fineadscreensdk.config.font.FineFontManager;
import com.lantatix.fineadscreensdk.notice.AppNoticeManager;
import com.lantatix.fineadscreensdk.screen.loader.OnPreparedListener;
import com.lantatix.fineadscreensdk.screen.loader.ScreenContentsLoader;
import com.lantatix.fineadscreensdk.screen.loader.album.AlbumContentsLoader;
import com.lantatix.fineadscreensdk.screen.view.data.ScreenMenu;
import com.lantatix.fineadscreensdk.service.EnglishScreenService;
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import app.util.ImageLoader2;
import com.lantatix.common.util.ResourceLoader;
import com.lantatix.fineadscreensdk.util.ScreenLockManager;
import com.lantatix.fineadscreensdk.util.ScreenViewManager;
import com.lantatix.fineadscreensdk.view.FineSDKLockView;
import com.lantatix.fineadscreensdk.view.gpuimage.GPUImage;
import uk.co.senab.photoview.PhotoView;
import com.lantatix.finechubsdk.activity.CHubWebViewActivity;
import com.lantatix.common.util.CommonUtil;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;
import com.ralvarel.english.data.WordData;
import com.ralvarel.english.util.CamManager;
import com.ralvarel.english.util.CamManager.OnFlashModeChangeListener;
import com.ralvarel.english.util.ScreenPreference;
import com.ralvarel.english.util.TNotificationManager;
import com.ralvarel.english.util.CustomToast;
import com.ralvarel.english.view.AutoResizeTextView;
import com.google.gson.Gson;
import com.valdavia.weatherlibrary.WeatherNotiManager;
import com.valdavia.weatherlibrary.data.WeatherNotiData;

import badge.BadgeDrawable;
import app.drawer.MenuDrawer;
import adclick.AdClickListener;
import category.CategoryManager;
import request.AdActionHandler;
import database.SettingsDatabase;
import transform.ImageTransform;
import weather.WeatherActivityLauncher;
import weather2.AnalyticsLogger;
import app.listener.ContentsHubClickListener;
import app.listener.ContentsHubListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * The activity is itself the request handler that each loader receives through
 * setScreenContentsLoaderRequest(this). It is also the listener registered for the proximity and
 * light sensors, and a PermissionCallback whose grant opens the weather screen.
 */
public class ScreenActivity extends ScreenSystemOverlayActivity implements OnClickListener, AdActionHandler, SensorEventListener, PermissionCallback
{
	public final static String TAG = "ScreenActivity";
	/**
	 * Boolean extra checked in onCreate. When it is true, the only effect is one analytics event.
	 */
	public static final String INTENT_PARAM_RESTART = "restart";

	private LinearLayout topLayout, contentsLayout,bottomLayout;

	private LinearLayout screenUiLayout, quickMenuList, screenLayout, lockLayout;
	private LinearLayout quickMenuBackground;
	private LinearLayout adEmptyLayout;
	private ProgressBar loadingProgress;
	private MenuDrawer drawerMenu;
	private ImageView freshButton;
	private TextView smartLockText;
	private ImageView smartLockSettingButton;
	private ImageView quickMenuButton;
	private LinearLayout smartLockLayout;
	/**
	 * One inflated item view per quick-menu entry, rebuilt by initQuickMenu. setQuickMenuOpen
	 * casts each entry to LinearLayout, so every item layout's root must be a LinearLayout.
	 */
	private List<View> quickMenuItems = new ArrayList<View>();
	ResourceLoader resourceLoader;
	ContentsHubController contentsHub = null;
	CategoryManager screenManager;
	/**
	 * Snapshot of the selected categories, taken when the quick menu's "setting" item opens the
	 * selection screen. Null means no comparison is pending, and isCategorySelectionChanged then
	 * returns false.
	 */
	List<String> selectedCategories = null;

	SettingsDatabase settingsDatabase;

	ScreenContentsLoader contentsLoader;

	FineADManager bannerAdManager;
	ScreenPreference preference;

	/**
	 * Counts automatic (category-less) load attempts. applyLoader and checkCategoryPermission
	 * reset it to 0. When it reaches the number of selected categories, loadContentsByCategory
	 * finishes the activity.
	 */
	private int loadTryCount = 0;

	/**
	 * In a Korean locale the URI opens through CHubWebViewActivity, and nothing happens if that
	 * returns no intent. Other locales use the landing-URL intent. Both pass needToFinish false,
	 * so this activity stays behind the launched screen.
	 */
	ContentsHubClickListener contentsHubClickListener = new ContentsHubClickListener()
	{
		@Override
		public void onClick(Uri uri)
		{
			Intent intent;
			if (CommonUtil.isKoreanLocale())
			{
				intent = CHubWebViewActivity.getStartActivity(mContext, uri.toString());
				if (intent != null)
				{
					doUnlockClick(intent, false);
				}
			} else
			{
				doUnlockClick(LandingUrlHelper.getLandingURLIntent(mContext, uri.toString()), false);
			}
		}
	};

	/**
	 * Set once loadContentsByCategory gets past the init check. onResume uses it with a null
	 * contentsLoader so that the first automatic load is triggered only once.
	 */
	boolean triedLoadContents = false;
	/**
	 * Makes showBannerIfNeeded show the banner at most once per activity instance. It is set only
	 * on the show branch, so the hide branch can run again on every resume.
	 */
	boolean bannerShown = false;
	private Timer unlockTimer;

	private Timer contentsLoadTimer;
	TimerTask timerTask;
	Timer timer;
	AlertDialog dialog = null;

	SensorManager sensorManager;
	Sensor proximitySensor;
	Sensor lightSensor;
	/**
	 * -1 means no reading has arrived yet. isSmartLockActive treats the cover as active only when
	 * both readings are exactly 0.
	 */
	float proximityValue = -1;
	float lightValue = -1;

	boolean smartLockMode;

	/**
	 * Once true, doUnlockClick skips the lock layout and unlocks directly. It is set for
	 * button-method unlocks, and two seconds after a lock-view unlock that did not finish the
	 * activity.
	 */
	boolean lockScreenShown = false;
	/**
	 * Taken from the "lockmode" extra, default true; startActivityNoLock sets it to false.
	 * isLockEnabled needs both this and the stored lock setting.
	 */
	boolean lockMode = true;
	boolean initComplete = false;
	boolean firstWeatherApp = false;

	/**
	 * Static, so it is shared by every instance of this activity. obtainLockView builds and
	 * attaches it lazily, and removeLockView dismisses it and clears the field so the next request
	 * builds a new one.
	 */
	public static FineSDKLockView sdkLockView;
	private static FineSDKLockView obtainLockView(Context context) {
		if (ScreenActivity.sdkLockView == null) {
			ScreenActivity.sdkLockView = new FineSDKLockView.LockViewBuilder(context).buildAndAttach();
		}
		return ScreenActivity.sdkLockView;
	}

	/**
	 * Exceptions from dismiss are logged and swallowed. If dismiss throws, the field is not
	 * cleared and the old view stays referenced.
	 */
	private static void removeLockView() {
		try {
			if (ScreenActivity.sdkLockView != null) {
				ScreenActivity.sdkLockView.dismiss();
				ScreenActivity.sdkLockView = null;
			}

		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}

	/**
	 * Called by the home watcher when the home button is disabled. It gives the overlay view this
	 * activity and the recent-install ad flag, and logs any failure instead of propagating it.
	 */
	private void attachLockView() {
		try {
			FineSDKLockView lockView = ScreenActivity.obtainLockView(mContext);
			if (lockView != null) {
				lockView.setActivity(this, ignoreAdForRecentInstall);
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}
	private void dismissLockView() {
		ScreenActivity.removeLockView();
	}

	BroadcastReceiver screenStateReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			final String action = intent.getAction();
			if (Intent.ACTION_SCREEN_ON.equals(action))
			{
				// Screen-on resumes the UI only when no call is active. While the phone is ringing
				// or off-hook, the overlay lock view is removed and the activity unlocks without
				// launching anything, which also finishes it.
				final TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Service.TELEPHONY_SERVICE);
				if (tm.getCallState() == TelephonyManager.CALL_STATE_IDLE)
				{
					doResume();
				} else
				{
					dismissLockView();

					unlockWithoutIntent();
				}
			} else if (Intent.ACTION_SCREEN_OFF.equals(action))
			{
				// Screen-off stops sensors, the clock timer, the pocket timer, the weather
				// animation and the background GIF, but leaves the loader and the banner alone.
				doPause();
			}
		}
	};



	/**
	 * 잠금 모드 액션 리시버
	 */
	private BroadcastReceiver lockModeReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			try
			{
				final String action = intent.getAction();
				LogUtil.e(TAG, "onReceive action : " + action);
				// Handles the three local actions registered in onCreate. On a password update
				// while the lock layout is showing, the button method unlocks at once; any other
				// method rebuilds the lock view, so the new password takes effect.
				if (Constants.ACTION_SET_LOCK_MODE_FINISH.equalsIgnoreCase(action))
				{
					unlockWithoutIntent();
				} else if (Constants.ACTION_SET_UNLOCK_MODE.equalsIgnoreCase(action))
				{
					doUnlockClick(null, true);
				} else if (Constants.ACTION_UPDATE_LOCK_PASSWORD.equalsIgnoreCase(action))
				{
					if (lockLayout.getVisibility() == View.VISIBLE)
					{
						if (settingsDatabase.isLockMethodButton())
						{
							performUnlock();
						} else
						{
							startLockManager();
						}
					}
				}
			} catch (Exception e)
			{
				LogUtil.printStackTrace(e);
			}
		}
	};

	/**
	 * activity를 가동할지 여부
	 */
	boolean activated = true;

	/**
	 * 신규 설치 유저 광고 노출 유무
	 */
	boolean ignoreAdForRecentInstall = false;

	/**
	 * 잠금해제 타이머동작여부
	 */
	boolean isRunUnlockTimer = false;

	/**
	 * 커튼뉴스 최초 펜딩 여부
	 */
	private boolean curtainNewsPending = true;

	/**
	 * Loaders that hit the 10-second load timeout. applyLoader refuses any loader in this list, so
	 * a late onPrepared from a timed-out loader cannot replace content that was loaded after it.
	 */
	List<ScreenContentsLoader> loadedContentsLoaders = new ArrayList<ScreenContentsLoader>();

	private WeatherNotiData weatherData;


	/** weahter animation timer */
	private Timer weatherAnimationTimer = null;
	/**
	 * Flips between 0 and 1 on each weather animation tick to choose which text fades in.
	 * firstAnimation makes only the first slide start at offset 0.
	 */
	private int animationToggle = 0;
	private boolean firstAnimation = true;

	/**
	 * 마지막 광고 노출 시간
	 */
	private long lastUnlockTime = 0;

	/**
	 * intent
	 */
	private Intent mIntent;

	/**
	 * Need finish flag
	 */
	private boolean mNeedToFinish;

	/**
	 * NEW_TASK together with CLEAR_TASK replaces any existing task for this activity. The category
	 * extra is added only when it is non-empty, so an empty string behaves like null and
	 * loadInitialContents falls back to the current loader.
	 */
	public static Intent getStartActivityIntent(Context context, String category) {
		Intent intent = new Intent(context, ScreenActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		if (!TextUtils.isEmpty(category)) {
			intent.putExtra("category", category);
		}
		return intent;
	}


	public static void startActivity(Context context) {
		ScreenActivity.startActivity(context, null);
	}
	public static void startActivity(Context context, String category) {
		try
		{
			final Intent intent = ScreenActivity.getStartActivityIntent(context, category);

			// Launched through a PendingIntent first. If it was cancelled, the intent is started
			// directly. Any other exception is printed and swallowed, so callers get no failure
			// signal.
			final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			try
			{
				pendingIntent.send();
			} catch (CanceledException e)
			{
				e.printStackTrace();
				context.startActivity(intent);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Same as startActivityNoLock(context, null): no category extra, so the current category is
	 * used.
	 */
	public static void startActivityNoLock(Context context) {
		ScreenActivity.startActivityNoLock(context, null);
	}
	public static void startActivityNoLock(Context context, String category) {
		Intent intent = ScreenActivity.getStartActivityIntent(context, category);
		// With lockmode false, isLockEnabled is false. doUnlockClick then never shows the lock
		// layout, and the back key can unlock whenever the back-key setting allows it.
		intent.putExtra("lockmode", false);
		context.startActivity(intent);
	}
	/**
	 * No task flags are set, so the activity starts in the caller's task. onActivityResult uses
	 * this for request codes 13425 and 13426.
	 */
	public static void startActivityNoNewTask(Context context) {
		try {
			Intent intent = new Intent(context, ScreenActivity.class);
			context.startActivity(intent);
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Installs a prepared loader as the visible content. The steps are: reject timed-out loaders,
	 * stop the load timer, reset the try count, replace and destroy the old loader, and bind the
	 * new one to the bottom view and the content area. Then it records the category off the main
	 * thread, hides the progress bar, and rebuilds the right-top view, the drawer, the font and
	 * the shadows.
	 */
	public void applyLoader(ScreenContentsLoader loader)
	{
		synchronized (this)
		{
			if(loadedContentsLoaders.contains(loader)) {
				return;
			}
			// The 10-second load timer is cancelled next, so it cannot trigger another retry.
			if (contentsLoadTimer != null)
			{
				contentsLoadTimer.cancel();
			}
			loadTryCount = 0;

			if (contentsLayout != null)
			{
				contentsLayout.removeAllViews();
			}
			// The previous loader is destroyed before the field is reassigned. Once it is
			// reassigned, nothing else holds the old loader for cleanup.
			if (contentsLoader != null)
			{
				contentsLoader.destroy();
			}
			contentsLoader = loader;
			contentsLoader.setScreenContentsLoaderRequest(this);
			ScreenViewManager.setBottomView(this, contentsLoader, rootLayout);
			contentsLoader.setView(contentsLayout);

			// The worker reads the contentsLoader field when it runs, not the loader argument. It
			// writes that loader's category into CategoryManager and refreshes the notification.
			Thread thread = new Thread()
			{
				@Override
				public void run()
				{
					screenManager.setCurrentCategory(contentsLoader.getContentsCategory());

					TNotificationManager.showNotification(ScreenActivity.this);
				}
			};
			thread.start();

			// Hiding the progress bar also disarms any timer task that is already running, because
			// the timeout only acts while the progress bar is VISIBLE.
			loadingProgress.setVisibility(View.INVISIBLE);
			// doSetRightTopView rebuilds the right-top area from contentsLoader, screenManager and
			// weatherData, so it must run after contentsLoader is assigned above.
			doSetRightTopView(RManager.getLayout(this, "fassdk_view_screen_weather_top"));
			// The drawer is rebuilt for each loader because its menu list starts with that
			// loader's own menus.
			initDrawerMenu();

			// Both calls post to the root view, so they run on a later pass of the main loop,
			// after the new content views are attached.
			setTypeface(rootLayout);
			applyShadow(rootLayout);
		}
	}

	/**
	 * Posted rather than run inline, so GraphicsUtil.setShadow sees the views added in the same
	 * frame.
	 */
	private void applyShadow(final View root) {
		if(root != null) {
			root.post(new Runnable() {
				@Override
				public void run() {
					GraphicsUtil.setShadow(root);
				}
			});
		}
	}
	/**
	 * Calls the inherited doUnlock before finish(), the same order performUnlock uses.
	 */
	private void finishActivity() {
		doUnlock();
		this.finish();
	}

	/**
	 * The weather animation starts only when ScreenViewManager.setWeather returns true. Exceptions
	 * are printed and leave the current weather UI as it was.
	 */
	private void refreshWeather() {
		try {
			if(ScreenViewManager.setWeather(ScreenActivity.this, rootLayout, weatherData, ScreenActivity.this)) {
				startWeatherAnimation();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Draws into an ARGB_8888 bitmap the size of screenLayout, in three layers: the background,
	 * then the "ll_filter" layer if present, then screenLayout itself. screenLayout must already
	 * be laid out; a zero width or height makes Bitmap.createBitmap throw
	 * IllegalArgumentException.
	 */
	public Bitmap getScreenSnapshot()
	{
		View root = screenLayout;
		Bitmap snapshotBitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(snapshotBitmap);
		// With no photo drawable, the wallpaper is cast to BitmapDrawable and stretched to exactly
		// the snapshot size without filtering (the false argument).
		if(backgroundView.getDrawable() == null) {
			Bitmap bgBitmap = ((BitmapDrawable)baseResourceLoader.getWallpaper()).getBitmap();
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(bgBitmap, snapshotBitmap.getWidth(), snapshotBitmap.getHeight(), false);
			canvas.drawBitmap(scaledBitmap,0,0,new Paint());
		}else {
			backgroundView.draw(canvas);
		}
		LinearLayout filter = (LinearLayout)rootLayout.findViewById(baseResourceLoader.id.get("ll_filter"));
		if(filter != null) {
			filter.draw(canvas);
		}
		if(root != null)
		{
			root.draw(canvas);
		}

		return snapshotBitmap;
	}

	/**
	 * Unlike refreshWeather, the animation is started unconditionally after setWeatherUI.
	 * startWeatherAnimation itself returns early while its timer is running.
	 */
	private void applyWeatherView(WeatherNotiData data) {
		/*
		 * Apply ui
		 */
		try {
			ScreenViewManager.setWeatherUI(this, rootLayout, data);
			startWeatherAnimation();
		} catch (Exception e) {
			LogUtil.e(TAG, "call setWeatherUI exception : "+e.getMessage() );
			e.printStackTrace();
		}
	}

	/**
	 * 배너 광고 숨김
	 */
	private void hideBanner()
	{
		// Does nothing until showBanner has built the manager once.
		if (bannerAdManager != null)
		{
			bannerAdManager.setBannerVisibility(View.GONE);
		}
	}

	/**
	 * 배너 광고 표시. 처음 호출될 때 배너 광고를 생성한다.
	 */
	private void showBanner()
	{
		// The recent-install suppression wins over everything else, including making an existing
		// banner visible again.
		if (ignoreAdForRecentInstall)
		{
			LogUtil.e("ADRequest", "showBanner => adSuspensionSecOnInstall ignore");
			return;
		}
		LogUtil.e(TAG, "showBanner");
		if (bannerAdManager != null)
		{
			bannerAdManager.setBannerVisibility(View.VISIBLE);
		} else
		{
			LogUtil.e(TAG, "showBanner initialize");
			// The first call builds the banner manager. Ads are off in the full version, and the
			// placement is "banner_slide" or "banner_screen" depending on the slide setting. A
			// click on the ad unlocks and finishes the activity.
			bannerAdManager = new FineADManager.Builder(this)
					.showAd(!ScreenAPI.getInstance(this).isFullVersion())
					.loadBannerAd(true, settingsDatabase.isSlideEnabled() ? "banner_slide" : "banner_screen", new FineADListener.SimpleFineADListener() {
						@Override
						public void onADClicked() {
							Log.e(TAG, "onADClicked");
							doUnlockClick(null, true);
						}
					}).build();
		}
	}

	/**
	 * Builds a new MenuDrawer on every call. The list is the loader's menus (when allowed)
	 * followed by the fixed theme and settings entries. The drawer listener unlocks the drawer
	 * while it is open, locks it when closed, and switches the curtain-news button and the
	 * background GIF to match.
	 */
	private void initDrawerMenu(){
		if(rootLayout == null) return;
		drawerMenu = new MenuDrawer(mContext);
		try {
			ArrayList<ScreenMenu> list = new ArrayList<ScreenMenu>();
			// 컨텐츠 선택 모드가 아닐 때만 로더의 메뉴를 추가한다.
			if(!FirstScreenPackage.getInstance(mContext).isSelectContents()) {
				ScreenContentsLoader loader = this.contentsLoader;
				if(loader!=null){
					ArrayList<ScreenMenu> menus = loader.getScreenMenus();
					if(menus!=null && menus.size()>0){
						list.addAll(menus);
					}
				}
			}
			list.add(new ScreenMenu("fassdk_icon_theme", resourceLoader.getString("fassdk_screen_menu_theme"), new OnClickListener() {
				@Override
				public void onClick(View v) {
					ThemeSelectActivityV2.startActivity(mContext);
					FirebaseAnalyticsHelper.getInstance(mContext).writeLog("CLICK_CHANGE_THEME");
				}
			}, true));
			list.add(new ScreenMenu("fassdk_icon_settings", resourceLoader.getString("fassdk_screen_menu_setting"), new OnClickListener() {
				@Override
				public void onClick(View v) {
					// openSettingsScreen unlocks without finishing, so this activity is still
					// there when the user comes back from settings.
					openSettingsScreen();
				}
			}, false));

			drawerMenu.setMenu(rootLayout, list,new DrawerListener() {
				@Override
				public void onDrawerStateChanged(int newState) {
				}

				@Override
				public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
				}

				@Override
				public void onDrawerOpened(@NonNull View drawerView) {
					drawerMenu.setDrawerLock(false);
					updateCurtainNews(true);
				}

				@Override
				public void onDrawerClosed(@NonNull View drawerView) {
					drawerMenu.setDrawerLock(true);
					updateCurtainNews(false);
				}
			});
		}catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}

	private void showBannerIfNeeded()
	{
		try
		{
			// Returns early once the banner has been shown, even if the current loader no longer
			// allows it.
			if(bannerShown) {
				LogUtil.e(null, "showAD : " + bannerShown);
				return;
			}
			if(this.contentsLoader != null && this.contentsLoader.canShowBannerAD())
			{
				showBanner();
				bannerShown = true;
			}else {
				if(this.contentsLoader != null) {
					String category = this.contentsLoader.getContentsCategory();
					// When the loader does not allow a banner, the banner is hidden, except for
					// the categories "bravolor", "idiom" and "braneto", where its visibility is
					// left as it is.
					if(!"bravolor".equalsIgnoreCase(category) && !"idiom".equalsIgnoreCase(category) && !"braneto".equalsIgnoreCase(category)) {
						hideBanner();
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * true hides an open curtain hub, the quick menu and the screen content, shows the lock layout
	 * and builds the lock view. false does the reverse, but restores the quick menu only in
	 * select-contents mode. rootLayout must already be bound.
	 */
	private void showLockLayout(boolean isShow)
	{
		LinearLayout quickMenuLayout = rootLayout.findViewById(RManager.getID(this, "ll_quick_menu"));
		LogUtil.e(TAG, "call showLockScreen isShow : " +isShow);
		if(isShow) {
			if (contentsHub != null && contentsHub.isCHubOpen()) {
				contentsHub.setContentsHubVisibility(View.GONE);
			}
			quickMenuLayout.setVisibility(View.GONE);
			lockLayout.setVisibility(View.VISIBLE);
			screenLayout.setVisibility(View.GONE);
			startLockManager();
		}else {
			if(contentsHub != null && contentsHub.isCHubOpen()) {
				contentsHub.setContentsHubVisibility(View.VISIBLE);
			}
			lockLayout.setVisibility(View.GONE);
			screenLayout.setVisibility(View.VISIBLE);

			if(FirstScreenPackage.getInstance(this).isSelectContents()) {
				quickMenuLayout.setVisibility(View.VISIBLE);
			}
		}


	}
	/**
	 * Opening swaps the button icon, shows the list and its background, hides the hub's open
	 * button, and plays a 250 ms scaleX 0.6→1 animation on each item. Closing hides the list and
	 * background, then re-adds the hub contents on the main thread when the loader and the
	 * curtain-news setting allow it.
	 */
	private void setQuickMenuOpen(boolean open) {
		if(open) {
			quickMenuButton.setImageResource(RManager.getDrawableID(this, "fassdk_quick_off"));
			quickMenuList.setVisibility(View.VISIBLE);
			int size = quickMenuItems.size();
			for(int i=0; i<size; i++)
			{
				LinearLayout view = (LinearLayout)quickMenuItems.get(i);
				// setPivotX takes pixels, so 0.5f puts the pivot half a pixel from the left edge
				// and each item grows out from its left side.
				view.setPivotX(0.5f);
				ObjectAnimator object = ObjectAnimator.ofFloat(view, "scaleX", 0.6f, 1f);
				object.setInterpolator(new AccelerateInterpolator());
				object.setDuration(250);
				object.start();
			}
			quickMenuBackground.setVisibility(View.VISIBLE);
			if(contentsHub != null){
				contentsHub.hideOpenButtonLayout();
			}
		}else {
			quickMenuButton.setImageResource(RManager.getDrawableID(this, "fassdk_quick_on"));
			quickMenuList.setVisibility(View.GONE);
			quickMenuBackground.setVisibility(View.GONE);
			// The worker thread only posts back to the main thread, so all the hub calls below run
			// on the UI thread.
			Thread thread = new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							if (contentsLoader != null) {
								if (contentsLoader.canShowCurtainNews() && settingsDatabase.isCurtainNewsEnabled()) {
									ConfigManager.getInstance(mContext);
									if (contentsHub != null) {
										contentsHub.addContentsList();
										contentsHub.setOnContentsHubClickListener(contentsHubClickListener);
									}
								}
							}
						}
					});
				}
			});
			thread.start();
		}
	}

	/**
	 * 타이머를 시작하여 5초마다 현재 시간정보를 갱신
	 */
	private void startClockTimer()
	{
		// Both formats are built once per start, so a change to the 24-hour setting shows up only
		// after the next doResume. With a 5000 ms period and no initial delay, a new minute can
		// appear up to five seconds late.
		final SimpleDateFormat df = ScreenViewManager.getDateFormat(this);
		final SimpleDateFormat tf = new SimpleDateFormat(settingsDatabase.is24HoursMode()?"HH:mm":"hh:mm", Locale.getDefault());

		// Stops any earlier timer first, so only one clock task runs even when doResume is called
		// repeatedly.
		stopTimer();

		LogUtil.e(TAG, "startTimer");
		timerTask = new TimerTask()
		{
			@Override
			public void run()
			{
				try
				{
					runOnUiThread(new Runnable()
					{
						@SuppressWarnings("deprecation")
						@Override
						public void run()
						{
							try {
								Date date = new Date();

								// The text views are looked up on each tick, so a re-inflated
								// layout is still updated. A missing view makes the tick throw,
								// and the exception is logged.
								TextView time = (TextView)resourceLoader.findViewById(rootLayout, "tv_time");
								TextView calendar = (TextView)resourceLoader.findViewById(rootLayout, "tv_date");

								if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
									calendar.setLetterSpacing(0.095f);
								}

								calendar.setText(df.format(date));
								time.setText(tf.format(date));
							} catch (Exception e) {
								LogUtil.printStackTrace(e);
							}
						}
					});
				} catch (Exception e)
				{
					LogUtil.printStackTrace(e);
				}
			}
		};
		try
		{
			timer = new Timer();
			timer.schedule(timerTask, 0, 5000);
		} catch (Exception e)
		{
			// OutOfMemoryError is an Error, not an Exception, so it needs its own catch, for
			// example when Timer cannot create its thread.
			LogUtil.printStackTrace(e);
		} catch (OutOfMemoryError e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 타이머를 멈춤
	 */
	private void stopTimer()
	{
		// Nulls both fields after cancelling them, so repeated calls do nothing.
		LogUtil.e(TAG, "stopTimer");
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
		if (timerTask != null)
		{
			timerTask.cancel();
			timerTask = null;
		}

	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// requestWindowFeature must be called before the content view is set, so it comes first,
		// ahead of super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		LogUtil.e(TAG, "onCreate");

		// Both flags are read before the early return. onPause, onResume and onDestroy check
		// activated to skip work that depends on setup which never ran.
		activated = ConfigManager.getInstance(this).getScreenActivation();
		firstWeatherApp = FirstScreenPackage.getInstance(mContext).isFirstScreenWeatherApp();
		// When the screen is deactivated, onCreate stops here: no receivers, sensors or layout are
		// set up, and only the induction dialog or finish runs.
		if (checkScreenInactiveInduction())
		{
			return;
		}


		try{
			if(getIntent().getBooleanExtra(INTENT_PARAM_RESTART, false)) {
				FirebaseAnalyticsHelper.getInstance(getApplicationContext()).writeLog("WEBVIEW_ERROR_POPUP_RESTART_FORCE");
			}
		}catch (Exception e){
			LogUtil.printStackTrace(e);
		}

		ignoreAdForRecentInstall = ConfigManager.getInstance(this).isIgnoreADForRecentInstall();

		// Unregistered in onDestroy only when activated, which matches the early return above.
		CommonUtil.registerLocalBroadcast(this, lockModeReceiver, Constants.ACTION_SET_LOCK_MODE_FINISH, Constants.ACTION_SET_UNLOCK_MODE, Constants.ACTION_UPDATE_LOCK_PASSWORD);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		resourceLoader = ResourceLoader.createInstance(mContext);

		settingsDatabase = SettingsDatabase.getDatabase(this);
		preference = ScreenPreference.getInstance(this);

		screenManager = new CategoryManager(this);

		// ScreenOn/Off 시 반응하는 리시버 등록.
		registerReceiver(screenStateReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON)
		{
			{
				// The instance initializer of this IntentFilter subclass adds SCREEN_OFF, so one
				// receiver handles both screen actions.
				addAction(Intent.ACTION_SCREEN_OFF);
			}
		});

		initOverlay();

		registerWeatherReceiver();

		EnglishScreenService.startService(this);

		ConfigManager config = ConfigManager.getInstance(mContext);
		// On API 21+ inflation waits for the FontManager callback, and both onLoaded and onFailed
		// end in initLayout. Until then rootLayout and the bound views stay null. Below API 21
		// there is no contents hub, and initLayout runs at once.
		if(Build.VERSION.SDK_INT >= 21) {
			FontManager.initialize(this, ScreenAPI.getInstance(this).isFullVersion(), settingsDatabase.isLockEnable(), FineFontManager.getInstance(this).getCurrentTypface(), config.getAppKey(), config.getContentsHubAppKey(), FineADConfig.getInstance(mContext).getGoogleADID(), new ContentsHubListener() {
				@Override
				public void onLoaded() {
					// The hub wraps a freshly inflated "fassdk_activity_screen". initLayout then
					// uses the hub's view instead of inflating its own.
					contentsHub = new ContentsHubController(ScreenActivity.this, resourceLoader.inflateLayout("fassdk_activity_screen"));
					if (contentsHub != null) {
						contentsHub.setOnContentsHubOpenListener(new ContentsHubController.OnContentsHubOpenListener() {
							@Override
							public void onOpen(boolean isOpen) {
								// The banner is paused while the curtain hub is open and resumed
								// when it closes. Opening the hub also logs an analytics event.
								if(isOpen) {
									try {
										if(bannerAdManager != null) {
											bannerAdManager.onPause();
										}
									} catch(Exception e) {
										LogUtil.printStackTrace(e);
									}

									FirebaseAnalyticsHelper.getInstance(ScreenActivity.this).writeLog("SCREEN_ACTIVITY_CURTAIN_NEWS");
								}else {
									try {
										if(bannerAdManager != null) {
											bannerAdManager.onResume();
										}
									} catch(Exception e) {
										LogUtil.printStackTrace(e);
									}
								}
							}
						});
					}
					initLayout();
				}

				@Override
				public void onFailed() {
					initLayout();
				}
			});
		}else {
			initLayout();
		}

		// Runs even when the layout is still waiting for the font callback, so the launch date is
		// recorded on every activated creation.
		ConfigManager.getInstance(this).setLaunchScreenActivityDate();

		// Initialized without a listener. loadNativeBannerAd initializes again with a listener
		// when it needs the config before loading.
		FineAD.initialize(this, null);

	}

	/**
	 * The order matters: setContentView before bindViews, so the views exist, and bindViews before
	 * applyFullScreenStatusBar, which pads screenUiLayout. The permission and init check runs
	 * last, once loaders can be queried.
	 */
	private void initLayout() {
		rootLayout = (KeyEventFrameLayout)resourceLoader.inflateLayout("fassdk_activity_screen_abs");

		try {
			View contentView = contentsHub != null ? contentsHub.getContentsHubView() : null;
			if(contentView == null) {
				contentView = resourceLoader.inflateLayout("fassdk_activity_screen");
			}
			// Index 0 places the content beneath the other children of the abs layout, so those
			// are drawn on top of it.
			rootLayout.addView(contentView, 0);
		} catch(Exception e) {
			LogUtil.printStackTrace(e);
		}

		// Read here rather than in onCreate, so it is only set once the layout is built.
		lockMode = this.getIntent().getBooleanExtra("lockmode", true);

		setContentView(rootLayout);

		bindViews();

		ScreenViewManager.setBackgroundTheme(rootLayout, backgroundView, false);
		applyFullScreenStatusBar();

		checkInitOrWeatherPermission();
	}

	/**
	 * Only on API 21+ and only while the lock is disabled. The status bar becomes transparent, and
	 * its height is added to the top padding so the UI starts below it. Each call adds the height
	 * again.
	 */
	private void applyFullScreenStatusBar() {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !settingsDatabase.isLockEnable() ) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
			int statusBarHeight = GraphicsUtil.getStatusBarHeight(this);
			screenUiLayout.setPadding(screenUiLayout.getPaddingLeft(), screenUiLayout.getPaddingTop() + statusBarHeight, screenUiLayout.getPaddingRight(), screenUiLayout.getPaddingBottom());
		}
	}

	/**
	 * Returns true whenever the screen is deactivated, so onCreate stops. No config, or an empty
	 * message, finishes the activity at once. Otherwise a dialog is shown, with an OK button only
	 * when a URL is given; OK, Close and cancelling all end in finishActivity. A JSON error is
	 * logged and true is still returned.
	 */
	private boolean checkScreenInactiveInduction() {
		if(!activated) {
			try {
				JSONObject screenInactiveInduction = ConfigManager.getInstance(this).getScreenInactiveInduction();
				if(screenInactiveInduction != null) {
					String message = screenInactiveInduction.getString("screenInactiveText");
					if(TextUtils.isEmpty(message)) {
						finishActivity();
					}else {
						final String url = screenInactiveInduction.getString("screenInactiveUrl");
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setMessage(message);

						if(!TextUtils.isEmpty(url)) {
							builder.setPositiveButton(RManager.getText(this, "fassdk_btn_ok"), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									LandingUrlHelper.goLandingURL(ScreenActivity.this, url);
									dialog.dismiss();
									finishActivity();
								}
							});
						}

						builder.setNegativeButton(RManager.getText(this, "fassdk_str_close"), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								finishActivity();
							}
						});

						builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								dialog.dismiss();
								finishActivity();
							}
						});
						AlertDialog dialog = builder.create();
						dialog.show();
					}
				}else {
					finishActivity();
				}
			}catch(Exception e) {
				LogUtil.printStackTrace(e);
			}
			return true;
		}else {
			return false;
		}
	}

	/**
	 * Binds the layout's views. Clock, date, camera and weather go to onClick. The settings button
	 * both opens the drawer on click and arms the 10-second hold-to-unlock timer on touch. After
	 * binding, it loads notices, the first content, the curtain news and the ad container, in that
	 * order.
	 */
	private void bindViews()
	{
		topLayout = (LinearLayout) rootLayout.findViewById(RManager.getID(this, "ll_screen_top"));
		bottomLayout = (LinearLayout) rootLayout.findViewById(RManager.getID(this, "ll_screen_bottom"));
		contentsLayout = (LinearLayout) rootLayout.findViewById(RManager.getID(this, "ll_screen_content"));
		backgroundView = (PhotoView) rootLayout.findViewById(baseResourceLoader.id.get("pv_background"));
		new GPUImage(this);
		screenUiLayout = (LinearLayout) rootLayout.findViewById(RManager.getID(this, "ll_screen_ui"));
		lockLayout = (LinearLayout) rootLayout.findViewById(RManager.getID(this, "ll_lock"));
		screenLayout = (LinearLayout) rootLayout.findViewById(RManager.getID(this, "ll_screen"));

		loadingProgress = (ProgressBar) rootLayout.findViewById(RManager.getID(this, "pb_loading"));

		rootLayout.findViewById(RManager.getID(this, "tv_time")).setOnClickListener(this);
		rootLayout.findViewById(RManager.getID(this, "tv_date")).setOnClickListener(this);
		rootLayout.findViewById(RManager.getID(this, "bt_camera")).setOnClickListener(this);
		rootLayout.findViewById(RManager.getID(this, "ll_weather")).setOnClickListener(this);

		ImageView settingButton = (ImageView) rootLayout.findViewById(RManager.getID(this, "bt_setting"));
		settingButton.setOnClickListener(this);
		settingButton.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View view, MotionEvent motion) {
				int eventAction = motion.getAction();
				LogUtil.e(TAG, "event.getAction() == " +eventAction);

				// On ACTION_DOWN the timer is started before the flag is set, because
				// startUnlockTimer returns early when the flag is already true. Returning false
				// lets the click listener fire too, so a short tap still toggles the drawer.
				if (eventAction == MotionEvent.ACTION_DOWN) {

					LogUtil.e(TAG, "event.getAction() == MotionEvent.ACTION_DOWN");
					/* 누르고 있는 동안 잠금해제 타이머를 작동시킨다. */
					startUnlockTimer();
					isRunUnlockTimer = true;

				} else if (eventAction == MotionEvent.ACTION_UP) {

					/* 타이머를 멈춘다. */
					stopUnlockTimer();
				}
				return false;
			}
		});
		// The badge stays until the settings button is first pressed, which calls setRunSetting.
		if (!settingsDatabase.isRunSetting())
		{
			rootLayout.findViewById(RManager.getID(this, "new_badge")).setBackground(new BadgeDrawable(0xFFF94E51));
			rootLayout.findViewById(RManager.getID(this, "new_badge")).setVisibility(View.VISIBLE);
		}

		freshButton = (ImageView) rootLayout.findViewById(RManager.getID(this, "bt_fresh"));
		freshButton.setVisibility(View.VISIBLE);
		freshButton.setSelected(CamManager.getInstance(this).isFlashOn());
		// With flashlight support the button toggles the flash. Without it, a permission status
		// other than 2 keeps the button clickable so onClick can request camera permission; status
		// 2 hides the button.
		if (CamManager.getInstance(this).isSupportFlashLight())
		{
			freshButton.setOnClickListener(this);
		} else
		{
			if (new PermissionChecker(this).permCheckStatus("GROUP_CAMERA_PERMISSION") != 2)
			{
				freshButton.setOnClickListener(this);
			} else
			{
				freshButton.setVisibility(View.INVISIBLE);
			}
		}

		smartLockLayout = (LinearLayout) rootLayout.findViewById(RManager.getID(this, "ll_prevent_click"));
		smartLockLayout.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				onPreventClick(v);
			}
		});

		smartLockText = (TextView) rootLayout.findViewById(RManager.getID(this, "tv_smart_lock"));
		smartLockSettingButton = (ImageView) rootLayout.findViewById(RManager.getID(this, "bt_smartlock_setting"));

		// Recomputed in onResume and needsInitOrOverlay as well, so finishing the init flow
		// elsewhere is picked up there.
		initComplete = preference.isInitComplete(settingsDatabase.isUpdateUser());

		if(initComplete) {
			if(AppNoticeManager.getInstance(this.getApplicationContext()).hasNoticePopup()) {
				AppNoticeActivity.startActivity(this.getApplicationContext());
			}
		}

		loadInitialContents();

		refreshCurtainNews();
		initAdBanner();

		try
		{
			CommonUtil.setWebviewUserAgent(this);
		} catch (Exception e)
		{
			LogUtil.printStackTrace(e);
		}
	}

	/**
	 * 인텐트로 전달된 카테고리의 컨텐츠를 로딩한다. 로딩할 수 없으면 종료한다.
	 */
	private void loadInitialContents() {
		// Before init completes nothing is loaded and the activity stays. After that, a load that
		// returns false finishes it. A missing or empty "category" extra means an automatic load
		// of the current category.
		if (contentsLayout != null) {
			contentsLayout.removeAllViews();
		}
		String category = getIntent().getStringExtra("category");
		if (initComplete && !loadContentsByCategory(category)) {
			finishActivity();
		}
	}

	/**
	 * Runs on the main thread through a posting worker thread. The first time a loader allows
	 * curtain news, the hub's content list and click listener are installed and curtainNewsPending
	 * is cleared; later calls only show the open button. The button is hidden when the setting is
	 * off or the loader disallows it.
	 */
	private void refreshCurtainNews() {
		try
		{
			Thread thread = new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							try {
								if (contentsHub != null) {
									if (contentsLoader != null && contentsLoader.canShowCurtainNews()) {
										try {
											ConfigManager.getInstance(mContext);
											if (curtainNewsPending) {
												curtainNewsPending = false;
												contentsHub.addContentsList();
												contentsHub.setOnContentsHubClickListener(contentsHubClickListener);
											} else {
												contentsHub.showOpenButtonLayout();
											}
										} catch (Exception e) {
											LogUtil.printStackTrace(e);
										}
										if (!settingsDatabase.isCurtainNewsEnabled()) {
											contentsHub.hideOpenButtonLayout();
										}
									} else {
										contentsHub.hideOpenButtonLayout();
									}
								}
							}catch (Exception e)
							{
								LogUtil.printStackTrace(e);
							}
						}
					});
				}
			});
			thread.start();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 배너 광고 컨테이너를 추가하고 광고 자리 표시를 설정한다.
	 */
	private void initAdBanner() {
		// With preload-ad config, the weather library container is inflated with a dark or light
		// theme taken from the settings; otherwise the plain banner layout is used. It is appended
		// at the end of screenUiLayout. The empty placeholder shows only for a non-full version,
		// outside recent-install suppression, and after init completes.
		View adContainer;
		if (ConfigManager.getInstance(this).isPreloadAD()) {
			String themeName = SettingsDatabase.getDatabase(this).isDarkTheme() ? "WeatherTheme.DarkMode" : "WeatherTheme.LightMode";
			ContextThemeWrapper themeWrapper = new ContextThemeWrapper(this, resourceLoader.style.get(themeName));
			adContainer = resourceLoader.inflateLayout(themeWrapper, "weatherlib_ad_container");
		} else {
			adContainer = resourceLoader.inflateLayout("finead_view_ad_banner");
		}
		screenUiLayout.addView(adContainer);

		TextView adEmptyText = (TextView) rootLayout.findViewById(RManager.getID(this, "tv_ad_empty"));
		if (adEmptyText != null) {
			adEmptyText.setTextColor(0x80FFFFFF);
		}
		adEmptyLayout = (LinearLayout) rootLayout.findViewById(RManager.getID(this, "ad_empty"));
		if (adEmptyLayout != null) {
			adEmptyLayout.setBackground(resourceLoader.getDrawable("fassdk_bg_screen_empty_banner"));
			if (!ScreenAPI.getInstance(this).isFullVersion() && !ignoreAdForRecentInstall && initComplete) {
				adEmptyLayout.setVisibility(View.VISIBLE);
			} else {
				adEmptyLayout.setVisibility(View.GONE);
			}
		}
	}

	private boolean isCategorySelectionChanged() {
		if(this.selectedCategories == null) return false;
		ArrayList<String> currentCategories = ConfigManager.getInstance(this).getSelectedContentsCategory();
		try
		{
			if(currentCategories.size() != selectedCategories.size()) {
				return true;
			}
			for(String key : currentCategories)
			{
				if(!selectedCategories.contains(key)) {
					return true;
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * lastUnlockTime is set when a wide native banner loads; 0 means none has loaded, so the
	 * result is false. Otherwise it is true once more than 55 minutes have passed. A banner loaded
	 * at time t reports expired from t + 55 min + 1 ms on, because the comparison is strict.
	 */
	private boolean isLastUnlockExpired() {
		if(lastUnlockTime == 0) return false;
		long currentTime = System.currentTimeMillis();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(lastUnlockTime);
		calendar.add(Calendar.MINUTE, 55);
		return (currentTime > calendar.getTimeInMillis());
	}

	@Override
	public void onBackPressed()
	{
		LogUtil.e(TAG, "onBackPressed");
		boolean isContentsPause = false;
		// Back closes layers in priority order: curtain hub, drawer, a loader that consumes the
		// key, quick menu, lock layout. Only when none of them applies does it unlock (if the lock
		// is off and the back key is enabled) or hand the key to the hub.
		if(contentsHub != null && contentsHub.isCHubOpen()){
			contentsHub.doCloseContentsHub();
			return;
		}
		if(drawerMenu != null && drawerMenu.isOpen()) {
			hideDrawerMenu();
			return;
		}
		if(contentsLoader != null){
			// Queried before the loader's onBackPressed, so the decision reflects the loader's
			// state before it reacts. The loader is notified either way.
			isContentsPause = contentsLoader.doNotUnlockBackKey();

			contentsLoader.onBackPressed();

			if(isContentsPause)
				return;
		}
		if(isQuickMenuVisible()) {
			setQuickMenuOpen(false);
			return;
		}
		if(lockLayout.getVisibility() == View.VISIBLE) {
			showLockLayout(false);
			return ;
		}

		if(!isLockEnabled() && settingsDatabase.isBackkeyEnabled())
		{
			doUnlockClick(null, true);
		} else
		{
			if(contentsHub != null)
				contentsHub.allowBackPressed();
		}
	}

	/**
	 * Curtain news and the GIF are restored even when the drawer is null.
	 */
	private void hideDrawerMenu(){
		if(drawerMenu!=null) {
			drawerMenu.hideView();
		}
		updateCurtainNews(false);
	}

	/**
	 * 드로어 메뉴가 열려 있으면 커튼뉴스 버튼을 숨기고 배경 애니메이션을 멈추며, 닫히면 다시 표시한다.
	 */
	private void updateCurtainNews(boolean isMenuOpen) {
		try {
			if (isMenuOpen) {
				// The hub button follows the loader and the setting, but the background GIF is
				// stopped or started regardless of them.
				if (contentsLoader != null && contentsLoader.canShowCurtainNews() && settingsDatabase.isCurtainNewsEnabled()) {
					if (contentsHub != null) {
						contentsHub.hideOpenButtonLayout();
					}
				}
				if (backgroundView != null) {
					ScreenViewManager.stopGif(backgroundView.getDrawable());
				}
			} else {
				if (contentsLoader != null && contentsLoader.canShowCurtainNews() && settingsDatabase.isCurtainNewsEnabled()) {
					if (contentsHub != null) {
						contentsHub.showOpenButtonLayout();
					}
				}
				if (backgroundView != null) {
					ScreenViewManager.startGif(backgroundView.getDrawable());
				}
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}


	@SuppressLint("NewApi")
	@Override
	public void onClick(View v)
	{

		// Independent ifs rather than else-if, so every check runs; each view id matches at most
		// one branch.
		int id = v.getId();
		if (id == RManager.getID(this, "bt_fresh")) {
			if (CamManager.getInstance(this).isSupportFlashLight()) {
				toggleFlash();
			} else {
				// A grant shows the button and toggles the flash. A permanent denial hides the
				// button, and an ordinary denial leaves it as it is.
				new PermissionChecker(this).doCheck("GROUP_CAMERA_PERMISSION", new PermissionCallback() {
					@Override
					public void onPermissionDenied(boolean isNeverAskAgain) {
						if (isNeverAskAgain) {
							freshButton.setVisibility(View.INVISIBLE);
						}
					}

					@Override
					public void onPermissionGranted() {
						freshButton.setVisibility(View.VISIBLE);
						toggleFlash();
					}
				});
			}
		}
		if(id == RManager.getID(this, "bt_camera")) {
			launchCamera();
			FirebaseAnalyticsHelper.getInstance(this).writeLog("SCREEN_ACTIVITY_CAMERA");
		}

		if (id == RManager.getID(this, "bt_setting"))
		{
			// Marks settings as visited, so bindViews will not show the new badge again.
			settingsDatabase.setRunSetting();
			rootLayout.findViewById(RManager.getID(this, "new_badge")).setVisibility(View.GONE);

			toggleDrawerMenu();
		}
		if(id == RManager.getID(this, "ll_weather")) {
			requestWeatherPermission();

			FirebaseAnalyticsHelper.getInstance(this).writeLog("SCREEN_ACTIVITY_WEATHER");
		}

		if(id == RManager.getID(this, "tv_date") || id == RManager.getID(this, "tv_time"))
		{
			try
			{
				// Opens the default calendar app and finishes. If no app handles the intent,
				// startActivity throws inside performUnlock; the exception is logged there and the
				// unlock still goes ahead.
				Intent calendarIntent = new Intent(Intent.ACTION_MAIN);
				calendarIntent.addCategory(Intent.CATEGORY_APP_CALENDAR);
				doUnlockClick(calendarIntent, true);
				FirebaseAnalyticsHelper.getInstance(this).writeLog("SCREEN_ACTIVITY_CLOCK");
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Opens the still-image camera through the unlock path, finishing this activity afterwards.
	 */
	private void launchCamera() {
		try{
			Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
			doUnlockClick(intent, true);
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	private void requestWeatherPermission() {
		// The show-weather preference is set before permission is requested, so it stays set even
		// if the user denies. A grant opens the weather screen without finishing this activity; a
		// denial does nothing.
		ScreenPreference.getInstance(this).setShowWeather(true);
		PermissionChecker checker = new PermissionChecker(this);
		checker.doCheck("GROUP_WEATHER_PERMISSION", new PermissionCallback() {
			@Override
			public void onPermissionDenied(boolean isNeverAskAgain) {
			}

			@Override
			public void onPermissionGranted() {
				doUnlockClick(WeatherActivityLauncher.getStartActivityIntent(ScreenActivity.this, true), false);
			}
		});
	}

	/**
	 * Unlocks without finishing, so this activity is resumed when settings closes.
	 */
	private void openSettingsScreen() {
		FirebaseAnalyticsHelper.getInstance(this).writeLog("SCREEN_ACTIVITY_SETTING");
		Intent intent = ScreenSettingActivity.getStartActivityIntent(this);
		doUnlockClick(intent, false);
	}

	/**
	 * Request-handler callback for loaders. Failures are logged, never passed back.
	 */
	@Override
	public void doHideBannerAD()
	{
		try
		{
			hideBanner();
		} catch (Exception e)
		{
			LogUtil.printStackTrace(e);
		}
	}

	@Override
	public void doShowBannerAD()
	{
		try
		{
			showBanner();
		} catch (Exception e)
		{
			LogUtil.printStackTrace(e);
		}
	}

	/**
	 * Same path as every other finish: doUnlock, then finish().
	 */
	@Override
	public void doActivityFinish()
	{
		finishActivity();
	}

	/**
	 * The intent and the finish flag are kept in fields because performUnlock may run later, from
	 * the lock view's unlock callback. A second call before that replaces the pending pair.
	 * Example: with a pattern lock enabled, the first tap shows the lock layout, and the stored
	 * intent launches only after onScreenUnlock.
	 */
	@Override
	public void doUnlockClick(Intent intent, boolean needToFinish) {
		try
		{
			LogUtil.e(TAG, "call doUnlockClick");
			mIntent = intent;
			mNeedToFinish = needToFinish;
			// The lock layout is shown only when the lock is on, its method is not the button, and
			// it has not already been passed in this instance.
			if(!lockScreenShown && isLockEnabled() && !settingsDatabase.isLockMethodButton()) {
				LogUtil.e(TAG, "call showLockScreen");
				showLockLayout(true);
			}else {
				LogUtil.e(TAG, "call doUnlock");
				// 버튼잠금해제의 경우 화면표시 한번만 나오도록 처리.
				if(settingsDatabase.isLockMethodButton()) {
					lockScreenShown = true;
				}
				performUnlock();
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}

	/**
	 * Null-safe because quickMenuList is assigned only in initQuickMenu, which runs only in
	 * select-contents mode.
	 */
	private boolean isQuickMenuVisible() {
		return quickMenuList != null && quickMenuList.getVisibility() == View.VISIBLE;
	}


	/**
	 * 카테고리의 컨텐츠를 로딩한다.
	 * 10초 안에 로딩이 끝나지 않거나 실패하면 다음 컨텐츠를 로딩하고,
	 * 선택된 카테고리 수만큼 시도해도 실패하면 종료한다.
	 *
	 * @param category 로딩할 카테고리명
	 * @return true : 로딩 / false : 에러
	 */
	public boolean loadContentsByCategory(String category)
	{
		if (!initComplete) {
			LogUtil.e(TAG, "screenManager == !isInitComplete ::: return");
			return true;
		}
		// The flag is set before the remaining checks, so onResume will not trigger the automatic
		// first load again even when this attempt fails.
		triedLoadContents = true;
		if (screenManager == null)
		{
			LogUtil.e(TAG, "screenManager == null ::: return");
			return false;
		}
		ArrayList<String> currentCategories = ConfigManager.getInstance(this).getSelectedContentsCategory();
		// Example with two selected categories both failing: the first automatic attempt raises
		// the count to 1, the second to 2, and the third call sees 2 >= 2 and finishes the
		// activity.
		if(loadTryCount >= currentCategories.size()) {
			LogUtil.e(TAG, "loadContentsTryCnt ::: return");
			finishActivity();
			return false;
		}

		try {
			loadingProgress.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}

		final ScreenContentsLoader loader;

		// Only automatic loads count toward the limit. A named category from the intent or the
		// quick menu never increments it.
		if (TextUtils.isEmpty(category))
		{
			loader = screenManager.getCurrentLoader();
			loadTryCount++;
		} else
		{
			loader = screenManager.getScreenContentsLoader(category);
		}
		// Read after the loader is picked. The permission check uses whatever CategoryManager
		// reports as current at this point.
		final String currentCategory = screenManager.getCurrentCategory();

		if(!TextUtils.isEmpty(currentCategory) && !firstWeatherApp) {
			PermissionChecker checker = new PermissionChecker(this);
			String permGroup = checker.getPermGroupByCategory(currentCategory);
			// A weather category still needing weather permission, or any permission status other
			// than 1 for the category's group, defers to checkCategoryPermission. The method
			// returns true, and the load resumes from that callback.
			if((currentCategory.equalsIgnoreCase("weather") && checker.needToWeatherPermission()) || checker.permCheckStatus(permGroup) != 1) {
				checkCategoryPermission(currentCategory);
				return true;
			}
		}
		// A null loader fails after the try count was already incremented for automatic loads.
		if (loader == null)
		{
			return false;
		}
		// The timer is armed before prepareContents, so a loader whose callback never comes still
		// falls through to the next category after 10 seconds.
		startLoadTimer(loader);

		final String category1 = category;
		final ScreenContentsLoader loader1 = loader;
		loader.prepareContents(new OnPreparedListener()
		{
			@Override
			public void onPrepared(int resultCode)
			{
				// Result 1 installs the loader, which also cancels the timer. Every other code is
				// a failure.
				if (resultCode == 1) {
					applyLoader(loader);
				} else {
					// For 999, if the category's DB lives on the server, its local DB info is
					// cleared and a forced update starts with an empty listener.
					if (resultCode == 999) {
						ScreenContentsManager screenContentsManager = ScreenContentsManager.getInstance(ScreenActivity.this);
						if (screenContentsManager.isCategoryDBOnServer(currentCategory)) {
							screenContentsManager.clearCategoryDBInfo(currentCategory);
							screenContentsManager.doUpdateDBForce(new ScreenCategoryDBListener() {
								@Override
								public void onLoad(int result) {}
							});
						}
					}

					// Automatic loads move to the next category and retry, and each retry counts
					// toward the limit. Named loads stop here with a toast and the progress bar
					// hidden.
					if (TextUtils.isEmpty(category1)) {
						screenManager.moveToNextCategory();
						loadContentsByCategory(null);
					} else {
						boolean isNeedToastOut = true;

						// No toast for the "app" category when FirstScreenPackage reports
						// isTTalk().
						if (category1.equalsIgnoreCase("app") && FirstScreenPackage.getInstance(ScreenActivity.this).isTTalk()) {
							isNeedToastOut = false;
						}

						if (isNeedToastOut) {
							if (resultCode == 999) {
								Toast.makeText(ScreenActivity.this, RManager.getText(ScreenActivity.this, "fassdk_screen_notify_inavailable"), Toast.LENGTH_SHORT).show();

								// For app contents in SDK type 2, the linker app is installed when
								// it is missing.
								if (loader1.isAppContents() && FirstScreenPackage.getSDKType(ScreenActivity.this) == 2) {
									if (!ScreenAPI.getInstance(ScreenActivity.this).isInstallLinkerApp()) {
										ScreenAPI.getInstance(ScreenActivity.this).installLinkerApp();
									}
								}
							} else {
								Toast.makeText(ScreenActivity.this, RManager.getText(ScreenActivity.this, "fassdk_screen_notify_preparing"), Toast.LENGTH_SHORT).show();
							}
						}

						loadingProgress.setVisibility(View.INVISIBLE);
					}
				}
			}
		});

		// App contents also request app info from LorreMexManager right after preparation starts.
		if (loader.isAppContents()) {
			try {
				LorreMexManager.getInstance(this).requestAppInfo();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// An ad click inside the loader's content unlocks and finishes like any other ad click.
		loader.setOnADClickListener(new AdClickListener() {
			@Override
			public void onADClick() {
				doUnlockClick(null, true);
			}
		});

		return true;
	}


	/**
	 * Returns false and reports failure at once when recent-install suppression is on. Otherwise
	 * it returns true as soon as the request is queued. The ad itself is built in the config
	 * callback, whatever isSuccess is, using placement "wide" for the main slot or "wide_sub" for
	 * the sub slot.
	 */
	private boolean loadNativeBannerAd(final View adView, final FineADListener.SimpleFineADListener adListener, final boolean isOver){
		try {
			// adSuspensionSecOnInstall
			if(ignoreAdForRecentInstall){
				LogUtil.e("ADRequest", "doLoadNativeBanner => adSuspensionSecOnInstall ignore");
				adListener.onADFailed(null);
				return false;
			}

			FineAD.initialize(this, new ConfigDataReceiveListener() {
				@Override
				public void onReceive(boolean isSuccess) {
					new FineADManager.Builder((Context) ScreenActivity.this, adView)
							.showAd(!ScreenAPI.getInstance(ScreenActivity.this).isFullVersion())
							.loadWideBannerAd(true, isOver ? "wide" : "wide_sub", new FineADListener.SimpleFineADListener() {
								@Override
								public void onADFailed(FineADError fineADError) {
									if (adListener != null){
										adListener.onADFailed(fineADError);
									}
								}

								@Override
								public void onADLoaded(FineADView fineADView) {
									//광고 노출이 성공적으로 되면 광고 재시도 타이머를 초기화 해줍니다.
									lastUnlockTime = System.currentTimeMillis();
									if (adListener != null){
										adListener.onADLoaded(fineADView);
									}
									if(contentsLoader != null) {
										String category = contentsLoader.getContentsCategory();
										// Once a wide native ad loads, the top banner is hidden
										// unless the category is one of these seven, which keep
										// it.
										if(!"bravolor".equalsIgnoreCase(category) && !"idiom".equalsIgnoreCase(category) && !"braneto".equalsIgnoreCase(category) && !"album".equalsIgnoreCase(category) && !"domesticTrip".equalsIgnoreCase(category) && !"humor".equalsIgnoreCase(category) && !"news".equalsIgnoreCase(category)) {
											doHideBannerAD();
										}
									}
								}
							}).build();
				}
			});
		}catch (Exception e){
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Ad configuration.
	 *
	 * @param adView banner ad view.
	 * @param adListener simple fine ad listener.
	 */
	@Override
	public boolean doLoadNativeBanner(final View adView, final FineADListener.SimpleFineADListener adListener) {
		return loadNativeBannerAd(adView, adListener, true);
	}

	/**
	 * Ad configuration. (for sub ad)
	 *
	 * @param adView banner ad view.
	 * @param adListener simple fine ad listener.
	 */
	@Override
	public boolean doLoadSubNativeBanner(View adView, final FineADListener.SimpleFineADListener adListener) {
		return loadNativeBannerAd(adView, adListener, false);
	}

	@Override
	public void doSetRightTopView(View view)
	{
		LogUtil.e("doSetRightTopView", "doSetRightTopView");
		ScreenViewManager.setRightTopView(this, contentsLoader, screenManager, rootLayout, weatherData, this);
	}

	/**
	 * Shared by onPause and screen-off. The dust text is hidden along with the cancelled weather
	 * timer, so the next animation cycle starts from the max/low temperature text.
	 */
	@SuppressLint("NewApi")
	private void doPause()
	{
		unregisterSensors();


		stopTimer();
		cancelPocketTimer();

		try {
			if(weatherAnimationTimer!= null) {
				weatherAnimationTimer.cancel();
				weatherAnimationTimer = null;
				TextView tvDust = (TextView)resourceLoader.findViewById(rootLayout, "tv_dust");
				if(tvDust != null) {
					tvDust.setVisibility(View.GONE);
				}
			}
		} catch(Exception e) {
			LogUtil.printStackTrace(e);
		}
		try {
			ScreenViewManager.stopGif(backgroundView.getDrawable());
		} catch(Exception e) {
			LogUtil.printStackTrace(e);
		}
	}

	@SuppressLint("NewApi")
	private void doResume()
	{
		// Skipped while the activity is paused, so a screen-on broadcast with another activity in
		// front does not restart the timers and sensors. onResume clears the flag before calling
		// it.
		if (paused) return;

		registerSensors();
		startClockTimer();
		refreshWeather();

		try
		{
			ScreenViewManager.startGif(backgroundView.getDrawable());
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Set in onPause before the activated check and cleared in onResume, so doResume is gated even
	 * for a deactivated screen.
	 */
	boolean paused = false;

	private void showScoreToast() {
		try {
			String category = null;
			if(contentsLoader != null) {
				category = contentsLoader.getContentsCategory();
			}

			// No toast in global mode, when score toasts are off, or for the "english" category,
			// which saves its score through its own action in performUnlock.
			if (!FirstScreenPackage.isGlobalMode(mContext) && settingsDatabase.isScoreToastEnabled() && !"english".equalsIgnoreCase(category)) {
				ScoreManager scoreManager = ScoreManager.getInstance(this);
				// addScore(10) returning -1 leads to the invalid-run toast. Any other value shows
				// the gained 10 points, using the weather-app wording or the weekly-score wording.
				long point = scoreManager.addScore(10);
				if (point != -1) {
					if(firstWeatherApp) {
						CustomToast.showToast(this, String.format(resourceLoader.getString("fassdk_str_know_toast_weather"), resourceLoader.getApplicationName(), Long.valueOf(10)), Toast.LENGTH_SHORT, Gravity.CENTER);
					}else {
						long weekScore = scoreManager.getWeeklyScore();
						String categoryName = RManager.getText(this, "fassdk_str_firstscreen");
						String fassdk_str_know_toast = "fassdk_str_know_toast";

						// "idiom", "braneto" and "bravolor" use the "_2" template with their own
						// category name instead of the generic first-screen name.
						if ("idiom".equalsIgnoreCase(category)) {
							fassdk_str_know_toast = "fassdk_str_know_toast_2";
							categoryName = RManager.getText(this, "fassdk_screen_category_idiom");;
						} else if ("braneto".equalsIgnoreCase(category)) {
							fassdk_str_know_toast = "fassdk_str_know_toast_2";
							categoryName = RManager.getText(this, "fassdk_screen_category_braneto");;
						} else if ("bravolor".equalsIgnoreCase(category)) {

							fassdk_str_know_toast = "fassdk_str_know_toast_2";
							categoryName = RManager.getText(this, "fassdk_screen_category_bravolor");;
						}

						CustomToast.showToast(this, String.format(RManager.getText(this, fassdk_str_know_toast), categoryName, Long.toString(10), Long.toString(weekScore)), Toast.LENGTH_SHORT, Gravity.CENTER);
					}
				} else {
					CustomToast.showToast(this, RManager.getText(mContext, "fassdk_alert_invalid_run_score"), Toast.LENGTH_SHORT, Gravity.CENTER);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 플래쉬라이트를 켬 or 끔
	 */
	private void toggleFlash()
	{
		// The target state is the opposite of the current flash state. The listener is installed
		// before turnFlash, so the button's selected state follows the mode CamManager reports
		// rather than the requested one.
		CamManager camInstance = CamManager.getInstance(ScreenActivity.this);
		if(camInstance != null)
		{
			boolean toggle = !camInstance.isFlashOn();

			camInstance.setOnFlashModeChangeListener(new OnFlashModeChangeListener()
			{
				@Override
				public void onFlashModeChange(boolean on)
				{
					freshButton.setSelected(on);
				}
			});
			camInstance.turnFlash(toggle);
			// Only turning the flash on is logged.
			if (toggle == true)
			{
				FirebaseAnalyticsHelper.getInstance(this).writeLog("SCREEN_ACTIVITY_FLASH");
			}
		}
	}

	private Timer pocketModeTimer;
	private TimerTask pocketModeTask;
	/**
	 * Nulls both fields after cancelling, so repeated calls do nothing.
	 */
	private void cancelPocketTimer() {
		if(pocketModeTimer != null) {
			pocketModeTimer.cancel();
			pocketModeTimer = null;
		}
		if(pocketModeTask != null) {
			pocketModeTask.cancel();
			pocketModeTask = null;
		}
	}
	/**
	 * Driven by touch down and up on the smart-lock settings button: holding it for 2 seconds
	 * disables smart lock and shows the pocket-mode toast, and releasing earlier cancels the
	 * pending task.
	 */
	private void handlePocketModeTimer(boolean cancel) {
		if(cancel) {
			pocketModeTask = new TimerTask()
			{
				@Override
				public void run()
				{
					try
					{
						runOnUiThread(new Runnable()
						{
							public void run()
							{
								try {
									// disable smart lock.
									disableSmartLockState();

									// show toast up.
									CustomToast.showToast(ScreenActivity.this, RManager.getText(ScreenActivity.this, "fassdk_toast_pocket_mode"), Toast.LENGTH_LONG, Gravity.CENTER);

									LogUtil.e(TAG, "isDisableSmartLock true");
								} catch (Exception e) {
									LogUtil.printStackTrace(e);
								}
							}
						});
					} catch (Exception e)
					{
						LogUtil.printStackTrace(e);
					}
				}
			};
			pocketModeTimer = new Timer();
			pocketModeTimer.schedule(pocketModeTask, 2000);
		}else {
			cancelPocketTimer();
		}
	}

	/**
	 * 센서 핸들러 등록
	 */
	private void registerSensors()
	{
		// Settings are re-read on each resume. The proximity reading is reset to -1 so that a
		// stale 0 from before the pause cannot show the cover before the first new event. Each
		// sensor is looked up once and cached.
		smartLockMode = settingsDatabase.isSmartLockMode();
		smartLockInitialized = settingsDatabase.isSetSmartLockMode();
		proximityValue = -1;
		try
		{
			if (proximitySensor == null)
			{
				proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
			}
			sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
			if (lightSensor == null)
			{
				lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
			}
			sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
		} catch (IllegalStateException e)
		{
			e.printStackTrace();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 센서 해제
	 */
	private void unregisterSensors()
	{
		try
		{
			sensorManager.unregisterListener(this);
		} catch (IllegalStateException e)
		{
			e.printStackTrace();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 10초 후에도 로딩중이면 해당 로더를 제외하고 다음 컨텐츠를 로딩한다.
	 * @param loader
	 */
	private void startLoadTimer(final ScreenContentsLoader loader) {
		// Only the latest load is watched, because any earlier timer is cancelled. After 10
		// seconds the task checks the progress bar from the timer thread; if it is still visible,
		// it records the loader as timed out, moves to the next category and starts an automatic
		// load, which counts toward the try limit.
		if (contentsLoadTimer != null)
		{
			contentsLoadTimer.cancel();
		}
		contentsLoadTimer = new Timer();
		contentsLoadTimer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				if(loadingProgress.getVisibility()==View.VISIBLE)
				{
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							loadedContentsLoaders.add(loader);
							screenManager.moveToNextCategory();
							loadContentsByCategory(null);
						}
					});
				}
			}
		}, 10000);
	}
	/**
	 * 잠금해제 타이머 시작.
	 * 설정 버튼을 10초 동안 누르고 있으면 잠금을 해제한다.
	 */
	private void startUnlockTimer()
	{

		// The flag check prevents a second timer when ACTION_DOWN repeats without an ACTION_UP
		// between them.
		if (isRunUnlockTimer)
		{
			LogUtil.e("ScreenActivity", "doStartUnlockTimer ::: isRunUnlockTimer ::: return");
			return;
		}

		// The Handler is created on the touch thread, so the task body runs on the main thread.
		// The flag is re-checked when the timer fires, because ACTION_UP clears it.
		final Handler handler = new Handler();
		unlockTimer = new Timer();
		unlockTimer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				handler.post(new Runnable() {
					@Override
					public void run() {
						try
						{
							LogUtil.e("ScreenActivity", "doStartUnlockTimer ::: schedule ::: " + isRunUnlockTimer);
							if (isRunUnlockTimer)
							{
								stopUnlockTimer();

								unlockWithoutIntent();
							}
						} catch (Exception e)
						{
							LogUtil.printStackTrace(e);
						}
					}
				});

			}
		}, 10000);
	}

	/**
	 * The guard on weatherAnimationTimer keeps a single repeating task, first run after 3.5 s and
	 * then every 3.5 s. Each tick swaps which of the max/low and dust texts is shown, with 1.5 s
	 * fades, a slide of the degree and icon, and shadow alpha ramps. Any exception cancels the
	 * timer so the next start can create a fresh one.
	 */
	private void startWeatherAnimation() {
		try
		{
			// 한국어일 경우에만 애니메이션 실행.
			if(!CommonUtil.isKoreanLocale()) return;

			if(weatherAnimationTimer != null) {
				return;
			}
			final Handler handler = new Handler();
			weatherAnimationTimer = new Timer();
			weatherAnimationTimer.schedule(new TimerTask()
			{
				@Override
				public void run()
				{
					handler.post(new Runnable() {
						@Override
						public void run() {
							try
							{
								TextView tvDegree = (TextView)rootLayout.findViewById(RManager.getID(ScreenActivity.this, "tv_degree"));
								TextView tvMaxLowDegree = (TextView)rootLayout.findViewById(RManager.getID(ScreenActivity.this, "tv_max_low_degree"));
								TextView tvDust = (TextView)rootLayout.findViewById(RManager.getID(ScreenActivity.this, "tv_dust"));
								ImageView ivWeatherIcon = (ImageView)rootLayout.findViewById(RManager.getID(ScreenActivity.this, "iv_weather_icon"));
								/* 애니메이션 시간 */
								final int ANIMATION_TIME = 1500;
								tvMaxLowDegree.measure(0,0);
								tvDust.measure(0,0);
								int maxLowDegreeWidth;
								int dustWidth;
								// The widths are taken as incoming minus outgoing, according to
								// the toggle state, so the slide distance always points toward the
								// text about to appear.
								if(animationToggle == 0) {
									animationToggle = 1;
									maxLowDegreeWidth = tvMaxLowDegree.getMeasuredWidth();
									dustWidth = tvDust.getMeasuredWidth();
								}else {
									animationToggle = 0;
									maxLowDegreeWidth = tvDust.getMeasuredWidth();
									dustWidth = tvMaxLowDegree.getMeasuredWidth();
								}
								// Example: widths 200 px and 120 px give (200 − 120) / 4 = 20, a
								// slide from −20 to 20 (from 0 on the very first tick). A
								// difference of 20 px or less gives |diff| ≤ 5, so no slide.
								int diffSize = (maxLowDegreeWidth - dustWidth) / 4;
								if(Math.abs(diffSize) > 5) {
									int fromX = -diffSize;
									if(firstAnimation) {
										firstAnimation = false;
										fromX = 0;
									}
									TranslateAnimation move2 = new TranslateAnimation(fromX, diffSize, 0, 0);
									move2.setDuration(ANIMATION_TIME);
									move2.setFillAfter(true);
									tvDegree.startAnimation(move2);
									ivWeatherIcon.startAnimation(move2);
								}

								AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
								alphaAnimation.setDuration(ANIMATION_TIME);
								alphaAnimation.setFillAfter(true);

								AlphaAnimation alphaAnimation2 = new AlphaAnimation(1, 0);
								alphaAnimation2.setDuration(ANIMATION_TIME);
								alphaAnimation2.setFillAfter(true);
								ValueAnimator textviewShadowRimAnimator    = ValueAnimator.ofFloat(0, 1);
								textviewShadowRimAnimator.setDuration(ANIMATION_TIME);
								ValueAnimator textviewShadowRimAnimator2    = ValueAnimator.ofFloat(1, 0);
								textviewShadowRimAnimator2.setDuration(ANIMATION_TIME);

								// Dust is made visible before fading, because doPause sets it to
								// GONE and an alpha animation alone would not show it.
								tvDust.setVisibility(View.VISIBLE);
								if(animationToggle == 0) {
									tvMaxLowDegree.startAnimation(alphaAnimation);
									tvDust.startAnimation(alphaAnimation2);
								}else {
									tvMaxLowDegree.startAnimation(alphaAnimation2);
									tvDust.startAnimation(alphaAnimation);
								}

								// 애니메이션 순서에 따라 그림자 알파값을 변경할 대상 텍스트를 고정한다.
								int toggleValue = animationToggle;
								textviewShadowRimAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
								{
									public void onAnimationUpdate(final ValueAnimator valueAnimator)
									{
										try
										{
											float alpha = (float) valueAnimator.getAnimatedValue();
											final TextView targetMaxLowDegree = toggleValue==0 ? tvMaxLowDegree : tvDust;
											targetMaxLowDegree.setShadowLayer(targetMaxLowDegree.getShadowRadius(), targetMaxLowDegree.getShadowDx(), targetMaxLowDegree.getShadowDy(), GraphicsUtil.adjustAlpha(GraphicsUtil.getShadowColor(), alpha));

										} catch (Exception e)
										{
											e.printStackTrace();
										}
									}
								});

								// The second animator ramps the shadow down on the text that is
								// fading out, the mirror of the first animator's target.
								textviewShadowRimAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
								{
									public void onAnimationUpdate(final ValueAnimator valueAnimator)
									{
										try
										{
											float alpha = (float) valueAnimator.getAnimatedValue();
											final TextView targetMaxLowDegree = toggleValue==0 ? tvDust : tvMaxLowDegree;;
											targetMaxLowDegree.setShadowLayer(targetMaxLowDegree.getShadowRadius(), targetMaxLowDegree.getShadowDx(), targetMaxLowDegree.getShadowDy(), GraphicsUtil.adjustAlpha(GraphicsUtil.getShadowColor(), alpha));

										} catch (Exception e)
										{
											e.printStackTrace();
										}
									}
								});
								textviewShadowRimAnimator.start();
								textviewShadowRimAnimator2.start();
							} catch (Exception e)
							{
								LogUtil.printStackTrace(e);
								if(weatherAnimationTimer != null) {
									weatherAnimationTimer.cancel();
									weatherAnimationTimer = null;
								}
							}
						}
					});
				}
			}, 3500, 3500);
		}catch (Exception e)
		{
			LogUtil.printStackTrace(e);
		}
	}

	/**
	 * 잠금해제 타이머 중지
	 */
	private void stopUnlockTimer()
	{
		// Cancels the pending timer and clears the flag, so a timer task already queued on the
		// handler does nothing when it runs.
		LogUtil.e("ScreenActivity", "doStartUnlockTimer ::: doStopUnlockTimer");
		if (unlockTimer != null)
		{
			unlockTimer.cancel();
		}
		isRunUnlockTimer = false;
	}
	/**
	 * Handles the stored intent, calls doUnlock, then either finishes or hides the lock layout and
	 * sets rootLayout as the content view again. A failure while launching is logged and the
	 * unlock still goes ahead.
	 */
	private void performUnlock()
	{
		LogUtil.e(TAG, "call doUnlock");
		/* launch intent. */
		if(mIntent != null)
		{
			try {
				final String action = mIntent.getAction();
				LogUtil.e(TAG, "action : " +action);

				LogUtil.e(TAG, "screenManager.getCurrentLoader() : " +screenManager.getCurrentLoader());
				// Two special actions save a score instead of launching anything; every other
				// intent is started normally.
				if ("ACTION_SAVE_SCORE_AND_CLOSE".equalsIgnoreCase(action))
				{
					showScoreToast();
				} else if("ACTION_SAVE_SCORE_AND_CLOSE_ENGLISH".equalsIgnoreCase(action))
				{
					// "memorized" defaults to 0 when absent, and "wordData" is parsed from JSON
					// into WordData with Gson before the score is saved.
					int memo = mIntent.getIntExtra("memorized", 0);
					Gson gson = new Gson();
					WordData wordData = gson.fromJson(mIntent.getStringExtra("wordData"), WordData.class);
					ScoreManager.getInstance(mContext).doSetScore(memo, wordData);
				} else {
					startActivity(mIntent);
				}
			} catch (Exception e)
			{
				LogUtil.printStackTrace(e);
			}
		}
		/* close unlock screen. */
		doUnlock();

		if (mNeedToFinish == true)
		{
			LogUtil.e(TAG, "call mNeedToFinish");
			finish();
		} else
		{
			showLockLayout(false);
			setContentView(rootLayout);
		}
	}

	/**
	 * 잠금해제함수. 전화수신/발신등 잠금해제이벤트를 통해 조발동한다.
	 * 굳이 사용자 클릭을 통하여 잠금해제하지 않고 필요에 의해 잠금해제화면을 종료한다.
	 */
	private void unlockWithoutIntent() {
		// Forcing the finish flag means this path always finishes the activity without showing the
		// lock layout, even when the lock is enabled.
		mIntent = null;
		mNeedToFinish = true;

		performUnlock();
	}

	/**
	 * Both the launch extra and the stored lock setting must allow locking.
	 */
	private boolean isLockEnabled()
	{
		return (lockMode && settingsDatabase.isLockEnable());
	}

	/**
	 * Nothing in this class clears the flag again, so once set it keeps the smart-lock cover off
	 * for this activity instance.
	 */
	private void disableSmartLockState()
	{
		smartLockDisabled = true;

		updateSmartLockState();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		LogUtil.e(TAG, "onDestroy()");

		// The lock view and the home watcher are removed before the activated check, because a
		// deactivated activity can still have registered the home watcher in onResume.
		dismissLockView();

		unregisterHomeWatcher(this);

		// Everything below was only set up when onCreate got past the deactivation check.
		if(!activated) return ;

		CommonUtil.unregisterLocalBroadcast(this, lockModeReceiver);

		unregisterWeatherReceiver();

		if (screenStateReceiver != null)
		{
			try
			{
				unregisterReceiver(screenStateReceiver);
			} catch (Exception e)
			{
				LogUtil.printStackTrace(e);
			}
		}
		if (contentsLoader != null)
		{
			contentsLoader.destroy();
		}
		hideBanner();

		ScreenViewManager.hideBackgroundDrawable(backgroundView);

		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}

		if (quickMenuItems != null) {
			quickMenuItems.clear();
		}
		if(selectedCategories != null){
			selectedCategories.clear();
		}
	}

	/**
	 * android 에서 제공하는 센서들과 관련된 Listener
	 */
	@Override
	public void onSensorChanged(SensorEvent event)
	{
		// Stores the latest value per sensor type and recomputes the cover on every event from
		// either sensor.
		try
		{
			int type = event.sensor.getType();
			if (type == Sensor.TYPE_PROXIMITY)
			{
				proximityValue = event.values[0];
			}
			if (type == Sensor.TYPE_LIGHT)
			{
				lightValue = event.values[0];
			}
			updateSmartLockState();
		} catch (Exception e)
		{
			LogUtil.printStackTrace(e);
		}
	}

	boolean smartLockInitialized;
	/**
	 * Set only by the pocket-mode timer and by the home or recent-apps keys.
	 */
	boolean smartLockDisabled = false;

	private boolean isSmartLockActive()
	{
		// The first nonzero proximity reading while not yet initialized marks smart lock as
		// initialized and persists that on a background thread. The write is a side effect of a
		// method that otherwise only answers a question.
		if(!smartLockInitialized && proximityValue != -1 && proximityValue != 0)
		{
			smartLockInitialized = true;

			Thread thread = new Thread()
			{
				@Override
				public void run()
				{
					settingsDatabase.setSmartLockMode(smartLockInitialized);
				}
			};
			thread.start();
		}
		if (!smartLockMode)
		{
			LogUtil.e(TAG, "isSmartLock isSmartLockMode false ::: return");
			return false;
		}
		if (smartLockDisabled) {
			LogUtil.e(TAG, "isSmartLock isDisableSmartLock true");
			return false;
		}

		// True only when both readings are exactly 0. Example: proximity 0 and light 3 gives
		// false; proximity 0 and light 0 gives true.
		return proximityValue >= 0 && proximityValue == 0 && lightValue >= 0 && lightValue == 0;
	}
	private void updateSmartLockState() {
		try {
			if (smartLockLayout != null) {
				if (isSmartLockActive())
				{
					// Acts only on a visibility change, so repeated sensor events neither
					// re-install the touch listener nor restart the cleanup.
					if (smartLockLayout.getVisibility() == View.GONE)
					{
						LogUtil.e(TAG, "smart lock enabled");
						if (contentsHub != null)
							contentsHub.setIconClickable(false);
						smartLockLayout.setVisibility(View.VISIBLE);
						smartLockSettingButton.setOnTouchListener(new OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								int action = event.getAction();
								if (action == MotionEvent.ACTION_DOWN) {

									handlePocketModeTimer(true);
								} else if (action == MotionEvent.ACTION_UP) {
									handlePocketModeTimer(false);
								}
								LogUtil.e(TAG, "onTouch : " + action);
								// Consuming the touch keeps the DOWN and UP pair on this listener,
								// which the 2-second pocket timer depends on.
								return true;
							}
						});
					}
				} else
				{
					// Hiding also disables the hub icons' opposite state, clears the dimmed
					// background and text, cancels the rotation, and removes the image and the
					// touch listener, so onPreventClick starts from a blank button next time.
					if (smartLockLayout.getVisibility() == View.VISIBLE)
					{
						LogUtil.e(TAG, "smart lock disabled");
						if (contentsHub != null)
							contentsHub.setIconClickable(true);
						smartLockLayout.setVisibility(View.GONE);
						smartLockLayout.setBackgroundColor(0x00000000);
						smartLockText.setVisibility(View.INVISIBLE);

						try
						{
							android.view.animation.Animation smartLockAnimation = smartLockSettingButton.getAnimation();
							if (smartLockAnimation != null)
							{
								smartLockAnimation.cancel();
							}
						} catch (Exception e)
						{
							LogUtil.printStackTrace(e);
						}
						smartLockSettingButton.setVisibility(View.GONE);
						smartLockSettingButton.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
						smartLockSettingButton.setOnTouchListener(null);
					}
				}
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	/**
	 * Registered in onResume and unregistered in onStop and onDestroy. The null check prevents
	 * double registration.
	 */
	private HomeWatcherReceiver homeWatcher=null;

	public class HomeWatcherReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			LogUtil.e(TAG, "HomeWatcherReceiver action : " + action);
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
			{
				// The reason extra tells the home key, the recent-apps key and other system-dialog
				// closes apart.
				String reason = intent.getStringExtra("reason");
				LogUtil.e(TAG, "HomeWatcherReceiver reason : " + reason);

				// The loader hears about the home and recent-apps keys before any unlock decision
				// below.
				if ("homekey".equals(reason) || "recentapps".equals(reason)) {
					try {
						if (contentsLoader != null) {
							contentsLoader.onHomeKeyPressed();
						}
					}catch (Exception e){
						LogUtil.printStackTrace(e);
					}
				}
				// A missing reason unlocks and finishes at once.
				if (reason == null)
				{
					unlockWithoutIntent();
				} else if (("homekey".equals(reason) || "recentapps".equals(reason)) && ConfigManager.getInstance(mContext).disableHomeButton() && initComplete)
				{
					// With the home button disabled and init complete, the overlay lock view is
					// attached and the method returns, so neither the home-key unlock nor the
					// smart-lock disable runs.
					attachLockView();
					return;
				}
				else if ("homekey".equals(reason) && !keepScreenOnHomeKey)
				{
					unlockWithoutIntent();
				}
				// Example: "recentapps" with the home button enabled leaves the activity open and
				// only turns off an active smart-lock cover.
				if (isSmartLockActive() && ("homekey".equals(reason) || "recentapps".equals(reason)))
				{
					disableSmartLockState();
				}
			}
		}
	}


	/**
	 * This actually registers the Home watcher with android system
	 * @param context
	 */
	private void registerHomeWatcher(Context context){
		if (homeWatcher == null){
			homeWatcher = new HomeWatcherReceiver();
			IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
			context.registerReceiver(homeWatcher, filter);
		}
	}

	/**
	 * unregisters the home watcher from android system
	 * @param context
	 */
	private void unregisterHomeWatcher(Context context){
		// Nulls the field so the onStop and onDestroy calls do not both unregister.
		if (homeWatcher!=null){
			context.unregisterReceiver(homeWatcher);
			homeWatcher = null;
		}
	}

	/**
	 * The receiver is created once and registered locally for the weather-change action; onDestroy
	 * removes it.
	 */
	private void registerWeatherReceiver() {
		if(weatherReceiver == null) {
			weatherReceiver = new BroadcastReceiver() {
				@SuppressLint("MissingPermission")
				@Override
				public void onReceive(Context context, Intent intent) {
					final String action = intent.getAction();
					if ("com.valdavia.weatherlibrary.ActionWeatherDataChange".equals(action)) {
						try {
							// The worker thread only posts to the main thread, so the weather data
							// is fetched and applied on the UI thread.
							Thread thread = new Thread(new Runnable()
							{
								@Override
								public void run()
								{
									runOnUiThread(new Runnable()
									{
										@Override
										public void run()
										{
											weatherData = WeatherNotiManager.getInstance().getWeatherNotiData(context, 0);
											applyWeatherView(weatherData);
										}
									});
								}
							});
							thread.start();
						} catch(Exception e) {
							e.printStackTrace();
						}
					}
				}
			};
		}
		CommonUtil.registerLocalBroadcast(this, weatherReceiver, "com.valdavia.weatherlibrary.ActionWeatherDataChange");
	}
	private BroadcastReceiver weatherReceiver;
	private void unregisterWeatherReceiver() {
		if(weatherReceiver != null) {
			CommonUtil.unregisterLocalBroadcast(this, weatherReceiver);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 13425 and 13426 relaunch this activity in the current task.
		if (requestCode == 13425 ||
				requestCode == 13426) {
			startActivityNoNewTask(mContext);
		}else if(requestCode == 13427) {
			// 13427 is the code passed to ScreenInitCheckActivity. A weather-first app re-checks
			// only while init or overlay is still needed; other apps always re-run the check,
			// which may go on to request category permission.
			if(firstWeatherApp) {
				if(needsInitOrOverlay()) {
					checkInitOrWeatherPermission();
				}
			}else {
				checkInitOrWeatherPermission();
			}

		}else if(requestCode == 30000) {
			// Result code 30000: on OK the loader is resumed. OK and cancel each log their own
			// event.
			if (resultCode == Activity.RESULT_OK) {
				if(contentsLoader != null) {
					contentsLoader.onResume();
				}
				AnalyticsLogger.getInstance(mContext).writeLog("CLICK_GOOGLE_LOCATION_SERVICES_OK", null);
			}else if(resultCode == Activity.RESULT_CANCELED) {
				AnalyticsLogger.getInstance(mContext).writeLog("CLICK_GOOGLE_LOCATION_SERVICES_CANCEL", null);
			}
		}else if(requestCode == 21001) {
			// Result code 21001 goes only to an album loader, which receives the raw result code.
			if(contentsLoader != null && contentsLoader instanceof AlbumContentsLoader) {
				((AlbumContentsLoader)contentsLoader).deleteAlbumFile(resultCode);
			}
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();
		LogUtil.e(TAG, "onStop");

		// The home watcher is dropped whenever the activity is hidden, so home-key broadcasts
		// reach it only while it is visible.
		unregisterHomeWatcher(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();

		LogUtil.e(TAG, "onPause");

		// Set before the activated check, so doResume stays blocked even for a deactivated screen.
		paused = true;

		if(!activated) return ;
		if(contentsLoader != null) {
			contentsLoader.onPause();
		}

		// Any dialog stored in the field is dismissed so it does not outlive the pause.
		if (dialog != null)
		{
			dialog.dismiss();
			dialog = null;
		}
		doPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		LogUtil.e(TAG, "onResume");

		// register home watcher
		registerHomeWatcher(this);
		// Cleared before the work below, so doResume can run from this method and from later
		// screen-on broadcasts.
		paused = false;

		if(!activated) return ;

		// Weather, the banner and the native-ad refresh are updated only while the display is on.
		// The native ad refreshes after 55 minutes without a wide banner load.
		if(LibraryConfig.isScreenOn(this)) {
			refreshWeather();
			showBannerIfNeeded();		// 첫 진입시 배너광고를 보여준다.
			if (contentsLoader != null && this.isLastUnlockExpired()) {
				contentsLoader.onNativeAdRefresh();
			}
		}
		// A changed category selection restarts this activity with CLEAR_TASK. The snapshot is
		// nulled first, so the restart does not detect the same change again.
		if(isCategorySelectionChanged()) {
			selectedCategories = null;
			ScreenActivity.startActivity(this);
			return  ;
		}
		initComplete = preference.isInitComplete(settingsDatabase.isUpdateUser());

		// Stops here until the init flow and the overlay permission are done; onActivityResult
		// re-runs the check.
		if (!initComplete || preference.needToSystemOverlay()) {
			LogUtil.e(TAG, "INIT_COMPLETE is not yet ::: return");
			return;
		}
		// The first automatic load happens here when onCreate could not load, for example because
		// init was not yet complete then.
		if (!triedLoadContents && contentsLoader == null)
		{
			LogUtil.e(TAG, "onResume isTryLoadContents == false && screenContentsLoader == null");
			loadContentsByCategory(null);
		}
		doResume();

		if(contentsLoader!= null) {
			contentsLoader.onResume();
		}

		//퀵메뉴 표시 여부 관련 처리
		try {
			// Quick-menu visibility is re-applied on each resume, because the setting can change
			// while the activity is hidden.
			LinearLayout quickMenuLayout = rootLayout.findViewById(RManager.getID(this, "ll_quick_menu"));
			if(FirstScreenPackage.getInstance(this).isSelectContents()) {
				if(settingsDatabase.isQuickMenuEnabled()){
					quickMenuLayout.setVisibility(View.VISIBLE);
				} else{
					quickMenuLayout.setVisibility(View.GONE);
				}
				initQuickMenu();
			}else{
				quickMenuLayout.setVisibility(View.GONE);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}

		//커튼뉴스 버튼 표시 여부 관련 처리
		try {
			// The curtain-news button is re-evaluated against the current loader and setting on
			// each resume.
			if (contentsHub != null)
			{
				if(contentsLoader.canShowCurtainNews() && settingsDatabase.isCurtainNewsEnabled()) {
					contentsHub.showOpenButtonLayout();
				}else {
					contentsHub.hideOpenButtonLayout();
				}
			}
		} catch(Exception e) {
			LogUtil.printStackTrace(e);
		}

		try {
			setTypeface(rootLayout);
			setTypeface(quickMenuList);
		} catch(Exception e) {
			LogUtil.printStackTrace(e);
		}
	}


	/**
	 * Opening calls updateCurtainNews(true) to hide the hub button and stop the GIF; closing goes
	 * through hideDrawerMenu, which restores them.
	 */
	private void toggleDrawerMenu(){
		if(drawerMenu!=null){
			if(drawerMenu.isOpen()){
				hideDrawerMenu();
			}else{
				drawerMenu.showView();
				updateCurtainNews(true);
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
		LogUtil.e(TAG, "onSensorChanged onAccuracyChanged : " + accuracy);
	}

	// PermissionCallback
	@Override
	public void onPermissionGranted() {
		// Activity-level permission grant: opens the weather screen through the unlock path
		// without finishing.
		doUnlockClick(WeatherActivityLauncher.getStartActivityIntent(this, true), false);
	}

	@Override
	public void onPermissionDenied(boolean isNeverAskAgain) {
		// A permanent denial sends the user to the app's system settings page.
		if(isNeverAskAgain) {
			CommonUtil.doOpenAppSetting(mContext);
		}
	}

	/**
	 * Lets a loader hide or show the top and bottom areas together.
	 */
	@Override
	public void setVisibleTopAndBottom(int visibility) {
		topLayout.setVisibility(visibility);
		bottomLayout.setVisibility(visibility);
	}

	/**
	 * Posted to the root, so it applies after the current layout pass. Nothing changes when
	 * FineFontManager has no current typeface.
	 */
	@Override
	public void setTypeface(final View root) {
		if(root != null) {
			root.post(new Runnable() {
				@Override
				public void run() {
					try
					{
						Typeface typeface = FineFontManager.getInstance(ScreenActivity.this).getCurrentTypface();
						if(typeface!=null)
							GraphicsUtil.setTypepace(root,  typeface);
					} catch (Exception e)
					{
						LogUtil.printStackTrace(e);
					}
				}
			});
		}
	}

	@Override
	public void doUnlockForAD() {
	}

	public void onPreventClick(View view) {
		// Returns early while the settings button is visible, so repeated taps on the cover do not
		// restart its animations.
		if(smartLockSettingButton.getVisibility() == View.VISIBLE) return;
		smartLockSettingButton.setVisibility(View.VISIBLE);
		smartLockSettingButton.setImageResource(resourceLoader.drawable.get("fassdk_smartlock_setting_y"));
		smartLockText.setVisibility(View.VISIBLE);
		// On API 23+ the button spins forever (repeat count -1) with a 4-second linear rotation,
		// and the cover fades to its dim color over 500 ms. Older versions set the color at once.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			RotateAnimation rotateAnimation = new RotateAnimation(0,360, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
			rotateAnimation.setDuration(4000);
			rotateAnimation.setInterpolator(new LinearInterpolator());
			rotateAnimation.setRepeatCount(-1);
			smartLockSettingButton.startAnimation(rotateAnimation);
			ValueAnimator    colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), 0, 0xD9000000);
			colorAnimation.setDuration(500);
			colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
			{
				@Override
				public void onAnimationUpdate(ValueAnimator valueAnimator)
				{
					smartLockLayout.setBackgroundColor((Integer) valueAnimator.getAnimatedValue());
				}
			});
			colorAnimation.start();
		} else
		{
			smartLockLayout.setBackgroundColor(0xD9000000);
		}
		FirebaseAnalyticsHelper.getInstance(this).writeLog("SCREEN_ACTIVITY_SMART_MODE");
	}

	/**잠금화면을 호출한다. 방법은 환경설정에 따라 다르게 나타난다.*/
	private void startLockManager()
	{
		int lockmethod = settingsDatabase.getLockMethod();
		if (lockmethod == 0) {
			lockmethod = 0;
		} else if (lockmethod == 1) {
			lockmethod = 1;
		}

		/**
		 *  잠금수단 호출 또는 설정화면 이동 처리 등을 위해 진입점을 ScreenLockManager 로 설정한다.
		 */
		new ScreenLockManager(this,lockmethod, settingsDatabase.getLockPassword(), new ScreenLockCallback() {
			// The inflated lock view replaces whatever the lock layout held before, so rebuilding
			// after a password update leaves a single view.
			@Override
			public void onInflateView(View view) {
				LogUtil.e(TAG, "onInflateView");

				lockLayout.removeAllViews();
				lockLayout.addView(view);
			}

			@Override
			public void onCancel() {
				LogUtil.e(TAG, "onCancel");
			}

			// Hides the layout, then runs the stored pending unlock. When that did not finish, the
			// layout is hidden again two seconds later and lockScreenShown is set, so later
			// doUnlockClick calls skip the lock.
			@Override
			public void onScreenUnlock() {
				LogUtil.e(TAG, "onScreenUnlock");
				showLockLayout(false);
				performUnlock();
				if (!mNeedToFinish) {
					final Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							LogUtil.e(TAG, "onScreenUnlock showLockScreen false");
							showLockLayout(false);
							lockScreenShown = true;
						}
					}, 2000);
				}
			}

			@Override
			public void onScreenLockSetting() {
				FirebaseAnalyticsHelper.getInstance(mContext).writeLog("CHANGE_LOCK_METHOD");
				// Opens the lock setup screen for result 13424, then runs the stored pending
				// unlock with its finish flag.
				ScreenSetLockActivity2.startAcitvityForResult(ScreenActivity.this, 13424, 3, false);
				performUnlock();
			}

			@Override
			public void onSuccessSetting(String type) {
				LogUtil.e(TAG, "onSuccessSetting : " + type);
			}

			@Override
			public void onFindPassword(int method) {
				LogUtil.e(TAG, "onFindPassword : " + method);
				FirebaseAnalyticsHelper.getInstance(mContext).writeLog("SEARCH_PATTERN_PASSWORD");
				// 비밀번호 찾기(초기화)시 비밀번호 설정 화면을 시작한다.
				ScreenSetLockActivity2.startAcitvityForResult(ScreenActivity.this, 13424, 4, true);
				// A password reset opens the same setup screen with the reset flag and hides the
				// lock layout without unlocking.
				showLockLayout(false);
			}
		});
	}


	/**
	 * Only delegates to the superclass.
	 */
	@Override
	public void updateScreenOrientation(int screenOrientation) {
		super.updateScreenOrientation(screenOrientation);
	}

	private void checkInitOrWeatherPermission() {
		if(needsInitOrOverlay()) {
			// Result code 13427 comes back to onActivityResult, which repeats this check.
			ScreenInitCheckActivity.startActivityForResult(this, isLockEnabled(), 13427);
		}else {
			try{
				// For a non-weather category whose permission group is granted, weather permission
				// is still requested while it is needed and the preference says to notify. A
				// missing current loader throws, and the exception is logged.
				String category = screenManager.getCurrentLoader().getContentsCategory();
				if(!"weather".equalsIgnoreCase(category) && permissionChecker.isGrantedByGroup(permissionChecker.getPermGroupByCategory(category))) {
					if (permissionChecker.needToWeatherPermission() && preference.needNotifyWeather()) {
						checkCategoryPermission(category);
					}
				}
			}catch(Exception e) {
				LogUtil.printStackTrace(e);
			}
		}
	}

	private boolean needsInitOrOverlay() {
		// Side effect: refreshes initComplete every time it is asked.
		initComplete = preference.isInitComplete(settingsDatabase.isUpdateUser());

		if (!initComplete || preference.needToSystemOverlay()) {
			return true;
		}
		return false;
	}
	private void checkCategoryPermission(final String category) {
		final String group = permissionChecker.getPermGroupByCategory(category);
		permissionChecker.doCheck(group, new PermissionCallback()
		{
			@Override
			public void onPermissionGranted()
			{
				// For a weather category without location agreement, a grant falls back to an
				// automatic load that keeps the try count. Otherwise the count is reset and the
				// named category is loaded.
				if("weather".equalsIgnoreCase(category)) {
					if (!preference.isAgreeLocation()) {
						loadContentsByCategory(null);
					} else {
						loadTryCount = 0;
						loadContentsByCategory(category);
					}
				}else {
					loadTryCount = 0;
					loadContentsByCategory(category);
				}
			}

			@Override
			public void onPermissionDenied(boolean isAlways)
			{
				// A denial moves to the next category and loads automatically, so the denied
				// category is skipped for this pass.
				if (isAlways) {
					CommonUtil.doOpenAppSetting(mContext);
				}
				screenManager.moveToNextCategory();
				loadContentsByCategory(null);
			}
		});
	}

	@SuppressLint("InflateParams")
	private void initQuickMenu() {
		// Clears the previous list first, so calling this on every resume does not duplicate
		// items.
		if(quickMenuList != null) {
			quickMenuList.removeAllViews();
		}
		LinearLayout quickMenuLayout = rootLayout.findViewById(RManager.getID(this, "ll_quick_menu"));
		if(!FirstScreenPackage.getInstance(this).isSelectContents()) {
			quickMenuLayout.setVisibility(View.GONE);
		}else{
			if(settingsDatabase.isQuickMenuEnabled()){
				quickMenuLayout.setVisibility(View.VISIBLE);

				quickMenuButton = (ImageView) rootLayout.findViewById(RManager.getID(this, "bt_quickmenu"));
				quickMenuList = (LinearLayout) rootLayout.findViewById(RManager.getID(this, "ll_quickmenu_list"));
				quickMenuBackground = (LinearLayout) rootLayout.findViewById(RManager.getID(this, "ll_quick_menu_bg"));

				quickMenuList.removeAllViews();

				ArrayList<String> categories = ConfigManager.getInstance(this).getSelectedContentsCategory();
				// "setting" is added as the last cell; its click opens the category selection
				// screen.
				categories.add("setting");
				ScreenContentsManager contentsManager = ScreenContentsManager.getInstance(this);

				LinearLayout linearLayout = new LinearLayout(this);
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);
				if (quickMenuItems != null) {
					quickMenuItems.clear();
				}

				int index = 0;
				// Items are packed four per row. Every row after the first gets top padding, and a
				// final partial row is always padded. Example: 6 entries give one unpadded row of
				// 4 and a padded row of 2; 3 entries give a single padded row.
				int spanCount = 4;
				for(String category : categories)
				{
					View view = RManager.getLayout(this, "fassdk_quickmenu_item");
					quickMenuItems.add(view);

					final ImageButton iconView = (ImageButton) view.findViewById(RManager.getID(this, "iv_icon"));
					iconView.setTag(resourceLoader.id.get("exclude_shadow"), true);
					AutoResizeTextView textView = (AutoResizeTextView) view.findViewById(RManager.getID(this, "tv_title"));
					if("english".equalsIgnoreCase(category)) {
						iconView.setImageResource(RManager.getDrawableID(this, "fassdk_quick_english"));
					}else if("album".equalsIgnoreCase(category)) {
						iconView.setImageResource(RManager.getDrawableID(this, "fassdk_quick_gallery"));
					}else if("app".equalsIgnoreCase(category)) {
						Thread thread = new Thread() {
							@Override
							public void run() {
								try {
									ResourceLoader loader = ResourceLoader.createInstance(ScreenActivity.this);
									// The app icon is loaded with a blocking get on a background
									// thread and set on the main thread.
									Bitmap icon = ImageLoader2.getPicasso(ScreenActivity.this).load(LibraryConfig.getApplicationIconID(ScreenActivity.this)).resizeDimen(loader.dimen.get("fassdk_quick_menu_icon"), loader.dimen.get("fassdk_quick_menu_icon")).centerCrop().transform(new ImageTransform()).get();
									if(icon != null) {
										iconView.post(() -> iconView.setImageBitmap(icon));
									}
								} catch(Exception e) {
									e.printStackTrace();
								}
							}
						};
						thread.start();
					}else if("domesticTrip".equalsIgnoreCase(category)) {
						iconView.setImageResource(RManager.getDrawableID(this, "fassdk_quick_travel"));
					}else if("humor".equalsIgnoreCase(category)) {
						iconView.setImageResource(RManager.getDrawableID(this, "fassdk_quick_humor"));
					}else if("news".equalsIgnoreCase(category)) {
						iconView.setImageResource(RManager.getDrawableID(this, "fassdk_quick_news"));
					}else if("optimization".equalsIgnoreCase(category)) {
						iconView.setImageResource(RManager.getDrawableID(this, "fassdk_quick_boost"));
					}else if("todo".equalsIgnoreCase(category)) {
						iconView.setImageResource(RManager.getDrawableID(this, "fassdk_quick_todo"));
					}else if("weather".equalsIgnoreCase(category)) {
						iconView.setImageResource(RManager.getDrawableID(this, "fassdk_quick_weather"));
					}else if("bravolor".equalsIgnoreCase(category)) {
						iconView.setImageResource(RManager.getDrawableID(this, "fassdk_quick_bravolor"));
					}else if("braneto".equalsIgnoreCase(category)) {
						iconView.setImageResource(RManager.getDrawableID(this, "fassdk_quick_braneto"));
					}else if("idiom".equalsIgnoreCase(category)) {
						iconView.setImageResource(RManager.getDrawableID(this, "fassdk_quick_idiom"));
					}else if("health".equalsIgnoreCase(category)) {
						iconView.setImageResource(RManager.getDrawableID(this, "fassdk_quick_idiom"));
					}

					else if("setting".equalsIgnoreCase(category)) {
						iconView.setImageResource(RManager.getDrawableID(this, "fassdk_quick_setting"));
						iconView.setBackgroundResource(RManager.getDrawableID(this, "fassdk_quick_bg_set"));
					}
					textView.setText(contentsManager.getContentsCategoryName(category));

					LinearLayout llTextView = (LinearLayout) view.findViewById(RManager.getID(this, "ll_quick_menu_item"));
					bindQuickMenuItem(llTextView, category);
					bindQuickMenuItem(iconView, category);

					linearLayout.addView(view);

					index++;
					if(index % spanCount == 0) {
						if(index != spanCount)
						{
							linearLayout.setPadding(0, ResourceLoader.createInstance(this).getDimension("fassdk_quickmenu_h_padding"), 0, 0);
						}
						quickMenuList.addView(linearLayout);

						linearLayout = new LinearLayout(this);
						linearLayout.setOrientation(LinearLayout.HORIZONTAL);
					}
				}
				// A leftover row with fewer than four items is added here; a full last row was
				// already added in the loop.
				if(linearLayout.getChildCount() > 0) {

					linearLayout.setPadding(0,
							ResourceLoader.createInstance(this).getDimension("fassdk_quickmenu_h_padding"), 0, 0);
					quickMenuList.addView(linearLayout);
				}

				setTypeface(quickMenuList);
				// The button toggles the list, and tapping the background closes it.
				quickMenuButton.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if(isQuickMenuVisible()) {
							setQuickMenuOpen(false);
						}else {
							setQuickMenuOpen(true);
						}
					}
				});
				quickMenuBackground.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						setQuickMenuOpen(false);
					}
				});

			} else{
				quickMenuLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The category travels as the view's tag and is read back on click, so the listener uses the
	 * tag's value.
	 */
	private void bindQuickMenuItem(View view, String category) {
		view.setTag(category);
		view.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				String category = (String) view.getTag();
				// "setting" unlocks into the selection screen without finishing. Any other entry
				// loads that named category, which does not count toward the try limit. The menu
				// is closed in both cases.
				if("setting".equalsIgnoreCase(category)) {
					Intent intent = ScreenContentsSelActivity.getStartActivityIntent(ScreenActivity.this);
					doUnlockClick(intent, false);
					// This captures the selection just before the selection screen opens. When the
					// activity resumes, isCategorySelectionChanged compares the new selection
					// against it.
					selectedCategories = ConfigManager.getInstance(ScreenActivity.this).getSelectedContentsCategory();
				}else{
					loadContentsByCategory(category);
				}
				setQuickMenuOpen(false);
			}
		});
	}
}
