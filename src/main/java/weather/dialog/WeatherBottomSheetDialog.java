/*
 * Shows a bottom sheet dialog that starts with a progress indicator and optional ad slots, then
 * reveals caller content. The constructor inflates the base layout and caches its views in
 * initView. onCreate anchors the window to the bottom, and setupBottomSheet sizes the sheet from
 * the display height. Progress ends through hideProgress, called either by a 2-second timer when
 * autoHide is set or by onAdFinished after a banner callback, which also cancels that timer; only
 * after that does the sheet's hidden state cancel the dialog. Callers add content with
 * setDialogContentView and may shift it with setContentsViewTopMargin.
 */
package weather.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.util.FineADManager;
import com.lantatix.finead.view.FineADView;
import com.lantatix.fineadscreensdk.api.ScreenAPI;
import com.lantatix.fineadscreensdk.config.font.FineFontManager;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import weather2.WeatherUtil;

/**
 * 기본 바텀시트 다이얼로그 클래스
 */
public class WeatherBottomSheetDialog extends WeatherBaseDialog {
	/**
	 * Same singleton as the base's displayHelper; used here for the display height and the
	 * dp-to-pixel conversion.
	 */
	public WeatherUtil displayUtil;

	public View topAdContainer;
	public View bottomAdContainer;

	public LinearLayout containerLayout;
	public LinearLayout contentsLayout;
	public ImageView closeButton;
	public FrameLayout slideButton;
	public BottomSheetBehavior bottomSheet;
	public View weatherProgress;
	public LottieAnimationView progressLottie;
	public ProgressBar progressBar;
	public Typeface contentTypeface;
	public boolean isDarkTheme;
	public Runnable hideRunnable;
	public Handler handler;
	/**
	 * When false, the close button gets a top margin of 5 percent of the display height.
	 */
	public final boolean fullHeight;
	public final boolean autoHide;
	public boolean isFullVersion;
	/**
	 * Set by hideProgress and the banner callbacks; until it is true, the sheet reaching the
	 * hidden state does not cancel the dialog.
	 */
	public boolean isProgressDone;

	public WeatherBottomSheetDialog(Context context, boolean fullHeight, boolean allowSystemLock) {
		this(context, fullHeight, allowSystemLock, true);
	}

	public WeatherBottomSheetDialog(Context context, boolean fullHeight, boolean allowSystemLock,
			boolean autoHide) {
		// Passes true as allowSystemLock, so the base never reads the lock setting and lockEnabled
		// is false for every bottom sheet.
		super(context, "WeatherTheme.LightMode", "WeatherTheme.DarkMode",
				true);
		this.fullHeight = fullHeight;
		this.autoHide = autoHide;

		// initView runs in the constructor, before onCreate, so the cached views already exist
		// when onCreate and setupBottomSheet use them.
		initView();
	}

	public static void onContentsClick(View view) {
		// 내부 컨텐츠 클릭은 무시함
	}

	/**
	 * Unlike the base pass, this one is not gated by fontEnabled; with no current typeface it
	 * stores Typeface.DEFAULT without applying it.
	 */
	private void applyContentTypeface(View parentView) {
		try {
			// 다이얼로그 Typeface 설정
			this.contentTypeface = FineFontManager.getInstance(this.getContext()).getCurrentTypface();
			if (this.contentTypeface != null) {
				GraphicsUtil.setTypepace(parentView, this.contentTypeface);
			} else {
				this.contentTypeface = Typeface.DEFAULT;
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}

	public void hideCloseBtn() {
		if (this.closeButton != null) {
			this.closeButton.setVisibility(View.GONE);
		}
	}

	public void hideSlideBtn() {
		if (this.slideButton != null) {
			this.slideButton.setVisibility(View.GONE);
		}
	}

	/**
	 * View hiding and sheet expansion sit in separate tries: the finally block expands the sheet
	 * and marks progress done even if hiding a view throws, and a repeated call simply repeats the
	 * same steps.
	 */
	public void hideProgress() {
		try {
			try {
				if (this.progressLottie != null) {
					this.progressLottie.cancelAnimation();
					this.progressLottie.setVisibility(View.GONE);
				}

				if (this.weatherProgress != null) {
					this.weatherProgress.setVisibility(View.GONE);
				}

				if (this.progressBar != null) {
					this.progressBar.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				LogUtil.printStackTrace(e);
			}
		} finally {
			try {
				this.bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
				this.isProgressDone = true;
			} catch (Exception e) {
				LogUtil.printStackTrace(e);
			}

		}

	}

	private void onOutsideClick(View view) {
		cancel();
	}

	private void onCloseClick(View view) {
		cancel();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// super.onCreate has already set the dim and lock attributes; copying the current
		// attributes keeps them while this method adds the height and bottom gravity.
		super.onCreate(savedInstanceState);
		if (this.getWindow() != null) {
			WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
			layoutParams.copyFrom(this.getWindow().getAttributes());
			if (!this.fullHeight) {
				// -1 is MATCH_PARENT.
				layoutParams.height = -1;
			}

			layoutParams.gravity = Gravity.BOTTOM;
			// A transparent window background means only the sheet's own layout is drawn.
			this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			this.getWindow().setAttributes(layoutParams);
		}

		this.setCancelable(true);

		try {
			if (this.contentsLayout != null) {
				this.contentsLayout.setOnClickListener(WeatherBottomSheetDialog::onContentsClick);
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}

		try {
			View layoutView = this.findViewById(this.resourceLoader.id.get("dialog_outside_layout"));
			if (layoutView != null) {
				layoutView.setOnClickListener(this::onOutsideClick);
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}

		// Requires containerLayout from initView, and closeButton when fullHeight is false; this
		// call has no try around it.
		this.setupBottomSheet();
	}

	public final void setupBottomSheet() {
		this.bottomSheet = BottomSheetBehavior.from(this.containerLayout);
		// Example: on a 2000 px display, the close button's top margin becomes 100 and the peek
		// height becomes 1500.
		int screenHeight = this.displayUtil.getDisplayHeight(this.getContext(), true);
		if (!this.fullHeight) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.closeButton.getLayoutParams();
			params.topMargin = (int) ((float) screenHeight * 0.05F);
		}

		this.bottomSheet.setPeekHeight((int) ((float) screenHeight * 0.75F));
		this.bottomSheet.setHideable(true);
		// Hideable but not draggable, so the user cannot drag the sheet.
		this.bottomSheet.setDraggable(false);
		this.bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
		this.bottomSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
			@Override
			public void onStateChanged(@NonNull View bottomSheet, int newState) {
				// Hiding counts as a cancel only after the progress phase has ended.
				if (newState == BottomSheetBehavior.STATE_HIDDEN && isProgressDone) {
					WeatherBottomSheetDialog.this.cancel();
				}

			}

			@Override
			public void onSlide(@NonNull View bottomSheet, float slideOffset) {
			}
		});
		if (this.autoHide) {
			// Handler() binds to the calling thread's looper; with onCreate on the main thread,
			// hideProgress runs there after 2000 ms unless onAdFinished removes it first.
			this.handler = new Handler();
			this.hideRunnable = this::hideProgress;
			this.handler.postDelayed(this.hideRunnable, 2000L);
		}
	}

	/**
	 * Called from both banner callbacks: it hides progress at once, then removes the pending
	 * 2-second task so hideProgress does not run a second time, and drops the handler.
	 */
	public final void onAdFinished() {
		this.hideProgress();

		try {
			LogUtil.e("WeatherLibrary", "WeatherLibraryManager > removeExpiredHandler");
			if (this.handler != null) {
				if (this.hideRunnable != null) {
					this.handler.removeCallbacks(this.hideRunnable);
				}

				this.handler = null;
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}

	}

	public final void findProgressViews(View dialogLayout) {
		try {
			this.weatherProgress = this.resourceLoader.findViewById(dialogLayout, "weather_progress");
			// Below API 24 the plain ProgressBar is looked up, otherwise the animation view, so
			// only one of progressBar and progressLottie is assigned here; hideProgress checks
			// each for null.
			if (Build.VERSION.SDK_INT < 24) {
				this.progressBar = (ProgressBar) this.resourceLoader.findViewById(dialogLayout, "progress");
			} else {
				this.progressLottie = (LottieAnimationView) this.resourceLoader.findViewById(dialogLayout,
						"weather_progress_lottie");
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}

	public final void initView()
	{
		this.displayUtil = WeatherUtil.getInstance();
		this.isDarkTheme = this.settings.isDarkTheme();
		this.isFullVersion = ScreenAPI.getInstance(this.getContext()).isFullVersion();
		// Inflated with getContext() rather than themedContext; if inflation returns null, none of
		// the view fields are set.
		View dialogLayout = this.resourceLoader.inflateLayout(this.getContext(), "weatherlib_dialog_base_bottom");
		if (dialogLayout != null) {
			this.setContentView(dialogLayout);
			this.containerLayout = (LinearLayout) this.resourceLoader.findViewById(dialogLayout, "ll_dialog_container");
			this.contentsLayout = (LinearLayout) this.resourceLoader.findViewById(dialogLayout, "dialog_contents");
			this.closeButton = (ImageView) this.resourceLoader.findViewById(dialogLayout, "iv_btn_close");
			this.slideButton = (FrameLayout) this.resourceLoader.findViewById(dialogLayout, "btn_slide");
			this.topAdContainer = this.resourceLoader.findViewById(dialogLayout, "layout_top_ad_container");
			this.bottomAdContainer = this.resourceLoader.findViewById(dialogLayout, "layout_bottom_ad_container");
			if (this.closeButton != null) {
				this.closeButton.setOnClickListener(this::onCloseClick);
			}

			this.findProgressViews(dialogLayout);
		}

	}

	/**
	 * topMargin is a fraction of the display height applied to the parent of contentsLayout, whose
	 * background is removed; for example, 0.1 on a 2000 px display gives 200 px. Any exception,
	 * such as from a null contentsLayout, is only logged.
	 */
	public void setContentsViewTopMargin(float topMargin) {
		try {
			int screenHeight = this.displayUtil.getDisplayHeight(this.getContext(), true);
			ViewGroup contentsLayout = (ViewGroup) this.contentsLayout.getParent();
			contentsLayout.setBackground(null);
			LinearLayout.LayoutParams contentsParams = (LinearLayout.LayoutParams) contentsLayout.getLayoutParams();
			contentsParams.topMargin = (int) ((float) screenHeight * topMargin);
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}

	}

	/**
	 * Appends to contentsLayout, so repeated calls stack views; the font is applied once the
	 * view's posted task runs.
	 */
	public void setDialogContentView(View contentView) {
		if (contentView != null) {
			this.contentsLayout.addView(contentView);
			contentView.post(() -> applyContentTypeface(contentView));
		}

	}

	public void loadTopBannerAd() {
		// Skipped for the full version or a missing container; then, if autoHide is set, the timer
		// ends the progress.
		if (!this.isFullVersion && this.topAdContainer != null) {
			this.topAdContainer.setVisibility(View.VISIBLE);
			(new FineADManager.Builder(this.getContext(), this.topAdContainer)).setBannerListener(new FineADListener.SimpleFineADListener() {
				@Override
				public void onADFailed(FineADError adError) {
					// Failure and success end the progress the same way, so a failed ad does not
					// leave the indicator showing.
					onAdFinished();
					isProgressDone = true;
				}

				@Override
				public void onADLoaded(FineADView adView) {
					onAdFinished();
					isProgressDone = true;
				}
			}).showAd(true).loadBannerAd(true, 1).setBannerRadius(this.displayUtil.convertDpToPx(this.getContext(), 10.0F))
					.build();
		}

	}
}
