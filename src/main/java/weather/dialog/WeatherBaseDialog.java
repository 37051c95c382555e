/*
 * Provides a themed, dimmed dialog base. The constructor reads the settings database once: it
 * picks a light or dark style for themedContext and decides lockEnabled. onCreate then replaces
 * the window attributes and wires tap handling on the layout's contents and outside areas.
 * setContentView defers applying the current font until a posted task runs, so subclasses that
 * call it get the typeface without extra work. Subclasses pass style names, which resourceLoader
 * resolves to style ids.
 */
package weather.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import com.lantatix.finead.util.FineADManager;
import com.lantatix.fineadscreensdk.api.ScreenAPI;
import com.lantatix.fineadscreensdk.config.font.FineFontManager;
import com.lantatix.common.util.ResourceLoader;
import com.lantatix.common.util.CommonUtil;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;

import database.SettingsDatabase;
import weather2.WeatherUtil;

/**
 * 기본 다이얼로그 클래스
 */
public class WeatherBaseDialog extends AppCompatDialog {
	/**
	 * Context wrapped in the light or dark style chosen from the settings at construction;
	 * subclasses inflate their layouts with it.
	 */
	public final Context themedContext;
	public final WeatherUtil displayHelper;
	public final ResourceLoader resourceLoader;
	public boolean fontEnabled = true;
	public final SettingsDatabase settings;
	public Typeface typeface;
	/**
	 * True only when the caller disallows the system lock and the settings enable the lock;
	 * onCreate then gives the window an overlay type.
	 */
	public final boolean lockEnabled;

	public WeatherBaseDialog(Context context,
			String lightStyle, String darkStyle,
			boolean allowSystemLock) {
		super(context, RManager.r(context, "style", "WeatherTheme.DialogTheme"));

		this.resourceLoader = ResourceLoader.createInstance(context);
		this.settings = SettingsDatabase.getDatabase(context);
		this.displayHelper = WeatherUtil.getInstance();
		boolean darkTheme = settings.isDarkTheme();

		// With allowSystemLock true, the stored lock setting is not read at all.
		if (!allowSystemLock) {
			this.lockEnabled = settings.isLockEnable();
		} else {
			this.lockEnabled = false;
		}

		if (darkTheme) {
			themedContext = new ContextThemeWrapper(context, resourceLoader.style.get(darkStyle));
		} else {
			themedContext = new ContextThemeWrapper(context, resourceLoader.style.get(lightStyle));
		}
	}

	/**
	 * Empty listener: registering it makes the contents view clickable, so that view consumes taps
	 * on itself and they are not handled as outside taps that cancel the dialog.
	 */
	public static void onContentsClick(View view) {
	}

	private void onOutsideClick(View view) {
		cancel();
	}

	/**
	 * Runs from a posted task after setContentView. When the font manager has no typeface, it
	 * records Typeface.DEFAULT without applying it to the views, and any exception is only logged.
	 */
	private void applyTypeface(View parentView) {
		// 다이얼로그 Typeface 설정
		if (this.fontEnabled) {
			try {
				this.typeface = FineFontManager.getInstance(this.getContext()).getCurrentTypface();
				if (this.typeface != null) {
					GraphicsUtil.setTypepace(parentView, this.typeface);
				} else {
					this.typeface = Typeface.DEFAULT;
				}
			} catch (Exception e) {
				LogUtil.printStackTrace(e);
			}
		}

	}

	public void showBannerAd() {
		// Loads a banner only when the full version is not active; the builder receives this
		// dialog itself, and the radius is passed as 10 without a dp conversion.
		if (!ScreenAPI.getInstance(this.themedContext).isFullVersion()) {
			(new FineADManager.Builder(this)).showAd(true).loadBannerAd(true, 1)
					.setBannerRadius(10.0F).build();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fresh LayoutParams replaces the window's attributes wholesale, so only dim-behind at
		// 0.8 plus the lock settings below are applied; subclasses that copy the attributes start
		// from this state.
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		layoutParams.dimAmount = 0.8F;

		try {
			// Shows over the lock screen unless the settings say the system lock comes first.
			if (!this.settings.isSystemLockFirst()) {
				layoutParams.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
			}

			// The window gets the overlay type from CommonUtil; an exception in either step is
			// logged, and the dim settings are still applied.
			if (this.lockEnabled) {
				layoutParams.type = CommonUtil.getSystemOverlayWindowType(this.getContext());
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}

		if (this.getWindow() != null) {
			this.getWindow().setAttributes(layoutParams);
		}

		this.setCancelable(true);

		try {
			// Each lookup has its own try, so a failing id lookup for one view does not stop
			// wiring the other.
			View contentsLayout = this.findViewById(this.resourceLoader.id.get("dialog_contents"));
			if (contentsLayout != null) {
				contentsLayout.setOnClickListener(WeatherBaseDialog::onContentsClick);
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}

		try {
			View outsideLayout = this.findViewById(this.resourceLoader.id.get("dialog_outside_layout"));
			if (outsideLayout != null) {
				outsideLayout.setOnClickListener(this::onOutsideClick);
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}

	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		// Posting delays the font pass until the view's queue runs it, after this call has
		// returned.
		view.post(() -> applyTypeface(view));
	}

	public void setFontEnable(boolean enable) {
		this.fontEnabled = enable;
	}
}
