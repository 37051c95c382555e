/*
 * Builds a share dialog that captures the screen behind it, turns the capture into a stored image,
 * previews it, and lets the user save or share it. The constructor wires the buttons and,
 * depending on the host activity's type, schedules a capture. The capture is a snapshot supplied
 * by the screen activity, a PixelCopy of the window from API 26, or a draw of the root view into a
 * canvas below that. Each path ends in startCapture, which hands the bitmap to
 * ScreenCaptureManager; its result callback stores resultUri, shows the image and hides the
 * progress views. Save and share act only once resultUri is set.
 */
package weather.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.PixelCopy;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.airbnb.lottie.LottieAnimationView;
import com.lantatix.fineadscreensdk.activity.ScreenActivity;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;
import com.valdavia.weatherlibrary.activity.WeatherContentsActivity;

import capture.ScreenCaptureManager;
import toast.ToastHelper;
import weather2.AnalyticsLogger;

public class WeatherShareDialog extends WeatherBaseDialog {
	/**
	 * Raw capture; replaced by cropped copies in adjustForSystemBars and recycled once the result
	 * image arrives.
	 */
	public Bitmap screenshot;
	/**
	 * Background id read from the contents activity and forwarded to the capture task; stays 0 in
	 * screen mode.
	 */
	public int currentBg;

	/**
	 * Null until the capture task reports back; save and share check it first.
	 */
	public Uri resultUri;

	public final ImageView bgView;

	public final ProgressBar progressBar;
	public LottieAnimationView progressLottie;
	public boolean isScreenMode;

	public WeatherShareDialog(Context context, boolean allowSystemLock) {
		super(context, "WeatherTheme.LightMode", "WeatherTheme.DarkMode", allowSystemLock);
		View dialogLayout = resourceLoader.inflateLayout(themedContext,
				"weatherlib_dialog_weather_share");
		setContentView(dialogLayout);

		findViewById(resourceLoader.id.get("btn_close")).setOnClickListener(this::onCloseClick);
		findViewById(resourceLoader.id.get("btn_save")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The plain bar is shown on save even on API 24 and above, where the capture used
				// the animation view.
				if (progressBar != null) {
					progressBar.setVisibility(View.VISIBLE);
				}

				Handler handler = new Handler(Looper.getMainLooper());
				// The 200 ms delay lets the bar appear before the save work runs on the main
				// thread.
				handler.postDelayed(this::saveImage, 200);
			}

			private void saveImage() {
				if (resultUri != null && bgView != null) {
					try {
						// Reads the bitmap back from the preview, which onCaptureResult loaded
						// from resultUri, and copies it through displayHelper; the toast and a
						// mode-specific save event follow only when the copy reports success.
						BitmapDrawable bgDrawable = (BitmapDrawable) bgView.getDrawable();
						if (bgDrawable != null) {
							if (WeatherShareDialog.this.displayHelper
									.copyFileFromBitmap(WeatherShareDialog.this.themedContext,
											bgDrawable.getBitmap())) {
								new ToastHelper(WeatherShareDialog.this.themedContext)
										.showToast(resourceLoader.getString("weatherlib_share_snapshot_toast_msg"));
								if (isScreenMode) {
									AnalyticsLogger.getInstance(WeatherShareDialog.this.themedContext)
											.writeLog("WEATHER_SHARE_SCREEN_SAVE", null);
								} else {
									AnalyticsLogger.getInstance(WeatherShareDialog.this.themedContext)
											.writeLog("WEATHER_SHARE_DETAIL_SAVE", null);
								}
							}

							progressBar.setVisibility(View.GONE);
						}
					} catch (Exception e) {
						LogUtil.printStackTrace(e);
						progressBar.setVisibility(View.GONE);
					}
				} else {
					progressBar.setVisibility(View.GONE);
				}
			}
		});
		findViewById(resourceLoader.id.get("btn_share")).setOnClickListener(this::onShareClick);

		bgView = (ImageView) findViewById(resourceLoader.id.get("iv_bg_view"));

		progressBar = (ProgressBar) resourceLoader.findViewById(dialogLayout, "progress");
		// Below API 24 the plain bar shows during capture; from 24 the animation view does.
		if (Build.VERSION.SDK_INT < 24) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressLottie = (LottieAnimationView) resourceLoader.findViewById(dialogLayout, "weather_progress_lottie");
			progressLottie.setVisibility(View.VISIBLE);
		}

		// The host activity's type picks the capture path; any other context starts no capture,
		// and the progress stays visible.
		if (context instanceof ScreenActivity) {
			isScreenMode = true;
			try {
				ScreenActivity screenActivity = (ScreenActivity) context;
				Handler handler = new Handler(Looper.getMainLooper());
				handler.postDelayed(() -> captureScreen(screenActivity), 200);
			} catch (Exception e) {
				LogUtil.printStackTrace(e);
			}
		} else if (context instanceof WeatherContentsActivity) {
			isScreenMode = false;
			try {
				WeatherContentsActivity weatherContentsActivity = (WeatherContentsActivity) context;
				currentBg = weatherContentsActivity.getCurrentBg();

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					Handler handler = new Handler(Looper.getMainLooper());
					handler.postDelayed(() -> captureRootViewDelayed(weatherContentsActivity), 200);
				} else {
					// Below API 26, this waits until the activity reports its snapshot ready, then
					// captures the root view 200 ms later.
					weatherContentsActivity.snapshotReady(() -> scheduleRootCapture(weatherContentsActivity));
				}
			} catch (Exception e) {
				LogUtil.printStackTrace(e);
			}
		}
	}

	private void onCloseClick(View v) {
		dismiss();
	}

	private void captureRootViewDelayed(WeatherContentsActivity activity) {
		View rootView = activity.getRootView();
		if (rootView != null) {
			captureWindow(activity, rootView);
		}
	}

	private void captureScreen(ScreenActivity screenActivity) {
		this.screenshot = screenActivity.getScreenSnapshot();
		startCapture();
	}

	private void captureRootView(WeatherContentsActivity activity) {
		View rootView = activity.getRootView();
		if (rootView != null) {
			captureWindow(activity, rootView);
		}
	}

	private void scheduleRootCapture(WeatherContentsActivity weatherContentsActivity) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(() -> captureRootView(weatherContentsActivity), 200);
	}

	/**
	 * Runs on the main-thread handler given to PixelCopy; for any result other than SUCCESS
	 * nothing further happens.
	 */
	private void adjustForSystemBars(int copyResult) {
		if (copyResult == PixelCopy.SUCCESS && screenshot != null) {
			Resources res = themedContext.getResources();
			int topBar = GraphicsUtil.getStatusBarHeight(themedContext);
			int bottomBar = 0;
			// config_showNavigationBar is a framework boolean resource; the navigation bar height
			// is removed only when it is true.
			int navigationBarResId = res.getIdentifier("config_showNavigationBar", "bool", "android");
			boolean navigationBarPresent = res.getBoolean(navigationBarResId);
			if (navigationBarPresent) {
				bottomBar = GraphicsUtil.getNavigationBarHeight(themedContext, 1);
			}

			// Crops the top first, then the bottom. Example: a 1080x2400 capture with an 80 px
			// status bar and a 130 px navigation bar becomes 1080x2320 starting at row 80, then
			// the top 2190 rows of that.
			if (topBar > 0) {
				screenshot = Bitmap.createBitmap(screenshot, 0, topBar,
						screenshot.getWidth(), screenshot.getHeight() - topBar);
			}
			if (bottomBar > 0) {
				screenshot = Bitmap.createBitmap(screenshot, 0, 0,
						screenshot.getWidth(), screenshot.getHeight() - bottomBar);
			}
			startCapture();
		}
	}

	public final void captureWindow(Activity activity, View rootView) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			Window window = activity.getWindow();
			DisplayMetrics dm = new DisplayMetrics();
			// Real metrics include the system bars, so the bitmap covers the whole display and
			// adjustForSystemBars crops it afterwards.
			window.getWindowManager().getDefaultDisplay().getRealMetrics(dm);

			int w = dm.widthPixels;
			int h = dm.heightPixels;
			screenshot = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			try {
				Handler handler = new Handler(Looper.getMainLooper());
				// Asynchronous: the bitmap is filled later, and adjustForSystemBars receives the
				// result code.
				PixelCopy.request(window, screenshot, result -> adjustForSystemBars(result), handler);
				// PixelCopy가 끝난 후 콜백 메서드 호출됨.
			} catch (Exception e) {
				LogUtil.printStackTrace(e);
			}
		} else {
			// The bitmap takes the root view's size; drawing is synchronous, so startCapture runs
			// at once without cropping.
			int w = rootView.getWidth();
			int h = rootView.getHeight();
			screenshot = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

			rootView.clearFocus();
			rootView.setPressed(false);
			rootView.invalidate();

			Canvas c = new Canvas(screenshot);
			rootView.draw(c);

			startCapture();
		}
	}

	private void onCaptureResult(Uri image) {
		this.resultUri = image;
		bgView.setImageURI(image);

		// The raw capture is recycled because the preview now loads from the URI; this expects
		// screenshot to still be set when the result arrives.
		screenshot.recycle();
		screenshot = null;

		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
		if (progressLottie != null) {
			progressLottie.cancelAnimation();
			progressLottie.setVisibility(View.GONE);
		}
	}

	public final void startCapture() {
		ScreenCaptureManager.Companion companion = ScreenCaptureManager.Companion;
		// captureTask receives the bitmap, the mode and the background id; the listener is set on
		// the shared companion after the task starts and routes the result to onCaptureResult.
		companion.captureTask(themedContext, screenshot, isScreenMode, currentBg);
		companion.setResultListener(this::onCaptureResult);
	}

	private void onShareClick(View v) {
		try {
			if (resultUri != null) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_STREAM, resultUri);
				// The MIME type comes from the content resolver for the stored URI, and the
				// chooser is titled from a string resource.
				intent.setType(getContext().getContentResolver().getType(resultUri));

				getContext().startActivity(Intent.createChooser(intent,
						resourceLoader.getString("weatherlib_share_dialog_title")));
				if (isScreenMode) {
					AnalyticsLogger.getInstance(themedContext).writeLog("WEATHER_SHARE_SCREEN_SHARE", null);
				} else {
					AnalyticsLogger.getInstance(themedContext).writeLog("WEATHER_SHARE_DETAIL_SHARE", null);
				}
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		} finally {
			// Dismisses whether or not a URI existed or the chooser started.
			dismiss();
		}
	}
}
