/*
 * Static binders that look up each view by resource name through RManager under a root view and
 * skip any missing one, so a layout may leave parts out. setRightTopView and setWeather both
 * decide whether ll_weather is shown, then let setWeatherUI fill its temperature, dust and icon.
 * setWeatherUI expects non-null data. No state is kept between calls.
 */
package com.lantatix.fineadscreensdk.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantatix.common.util.ResourceLoader;
import com.lantatix.fineadscreensdk.activity.ScreenActivity;
import com.lantatix.fineadscreensdk.screen.loader.ScreenContentsLoader;
import com.lantatix.fineadscreensdk.screen.view.data.ScreenBottomData;
import com.lantatix.util.RManager;
import com.lantatix.fineadscreensdk.config.theme.ScreenThemeHistoryDB;
import com.valdavia.weatherlibrary.data.WeatherNotiData;

import java.text.SimpleDateFormat;
import java.util.Locale;

import category.CategoryManager;
import request.AdActionHandler;
import themehistory.ThemeHistoryItem;
import uk.co.senab.photoview.PhotoView;
import weather2.WeatherUtil;

/** Binds the lock screen's shared parts: the bottom bar, the top-right block with the weather, the background, the date. */
public class ScreenViewManager {

    /** The loader's bottom bar: left, middle and right buttons with their labels, icons and clicks; hidden without data. */
    public static void setBottomView(Activity activity, ScreenContentsLoader loader, View root) {
        View bottom = root.findViewById(RManager.getID(activity, "ll_screen_bottom"));
        ScreenBottomData data = loader == null ? null : loader.getScreenBottomData();
        // Without a bottom bar in the layout there is nothing to bind. Without loader data the bar
        // is hidden rather than left showing old buttons.
        if (bottom == null) return;
        if (data == null) {
            bottom.setVisibility(View.GONE);
            return;
        }
        bottom.setVisibility(View.VISIBLE);
        bindButton(root.findViewById(RManager.getID(activity, "bt_bottom_left")), data.leftBtnIconRcsID, data.leftBtnLabel, data.leftBtnClickListener);
        // The middle button always gets icon 0, so it shows only when it has a label and never
        // carries a top icon.
        bindButton(root.findViewById(RManager.getID(activity, "bt_bottom_middle")), 0, data.middleBtnLabel, data.middleBtnClickListener);
        bindButton(root.findViewById(RManager.getID(activity, "bt_bottom_right")), data.rightBtnIconRcsID, data.rightBtnLabel, data.rightBtnClickListener);
    }

    private static void bindButton(View view, int icon, String label, View.OnClickListener listener) {
        if (!(view instanceof TextView)) return;
        TextView button = (TextView) view;
        // A button shows when it has an icon or a non-empty label; icon 0 with label "" hides it.
        // Text, icon and listener are still set when it is hidden. Drawable id 0 clears the top
        // icon.
        boolean shown = icon != 0 || !TextUtils.isEmpty(label);
        button.setVisibility(shown ? View.VISIBLE : View.GONE);
        button.setText(label);
        button.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        button.setOnClickListener(listener);
    }

    /** The loader's own top-right view when it has one, else the weather block. */
    public static void setRightTopView(Activity activity, ScreenContentsLoader loader, CategoryManager categoryManager, View root, WeatherNotiData data, AdActionHandler handler) {
        ViewGroup container = root.findViewById(RManager.getID(activity, "ll_right_top"));
        View weather = root.findViewById(RManager.getID(activity, "ll_weather"));
        View own = loader == null ? null : loader.getRightTopView();
        if (container != null) {
            // The container is emptied on every call so repeated binding does not stack views. The
            // loader's view is detached from any earlier parent first, because addView throws
            // IllegalStateException on a view that already has one.
            container.removeAllViews();
            if (own != null) {
                if (own.getParent() instanceof ViewGroup) ((ViewGroup) own.getParent()).removeView(own);
                container.addView(own);
            }
        }
        // The loader's own view wins: weather shows only without it, with data, and with error
        // code 0.
        boolean shown = own == null && data != null && data.getErrorCode() == 0;
        if (weather != null) weather.setVisibility(shown ? View.VISIBLE : View.GONE);
        if (shown) setWeatherUI(activity, root, data);
    }

    /** Shows the weather block from data without an error; true when it is shown. */
    public static boolean setWeather(Activity activity, View root, WeatherNotiData data, ScreenActivity screen) {
        View weather = root.findViewById(RManager.getID(activity, "ll_weather"));
        boolean shown = data != null && data.getErrorCode() == 0;
        if (weather != null) weather.setVisibility(shown ? View.VISIBLE : View.GONE);
        if (shown) setWeatherUI(activity, root, data);
        return shown;
    }

    public static void setWeatherUI(Activity activity, View root, WeatherNotiData data) {
        TextView degree = root.findViewById(RManager.getID(activity, "tv_degree"));
        TextView maxLow = root.findViewById(RManager.getID(activity, "tv_max_low_degree"));
        TextView dust = root.findViewById(RManager.getID(activity, "tv_dust"));
        ImageView icon = root.findViewById(RManager.getID(activity, "iv_weather_icon"));
        // in the unit the weather settings chose, as the weather card shows it
        WeatherUtil units = WeatherUtil.getInstance();
        if (degree != null) degree.setText(units.convertWeatherUnit(activity, 0, data.getCurTemp()) + "°");
        // Shown as "max° / min°": converted values 25 and 18 read "25° / 18°".
        if (maxLow != null) maxLow.setText(units.convertWeatherUnit(activity, 0, data.getMaxTemp()) + "° / " + units.convertWeatherUnit(activity, 0, data.getMinTemp()) + "°");
        if (dust != null) {
            dust.setText(data.getDustText());
            dust.setTextColor(data.getDustColor());
        }
        if (icon != null && !TextUtils.isEmpty(data.getWeatherIconResName())) {
            int id = RManager.getDrawableID(activity, data.getWeatherIconResName());
            // An id of 0 leaves the previous icon in place.
            if (id != 0) icon.setImageResource(id);
        }
    }

    /** The current theme's picture behind the lock screen (the wallpaper before any theme), blurred where asked (API 31+). */
    public static void setBackgroundTheme(View root, PhotoView background, boolean blur) {
        if (background == null) return;
        ThemeHistoryItem theme = ScreenThemeHistoryDB.getInstance(background.getContext()).getRecentHistory();
        // A missing theme, a missing path, or a file Drawable.createFromPath cannot decode (it
        // returns null) all fall back to the wallpaper.
        Drawable picture = theme == null || theme.thumbImage == null ? null : Drawable.createFromPath(theme.thumbImage);
        background.setImageDrawable(picture != null ? picture : ResourceLoader.createInstance(background.getContext()).getWallpaper());
        // RenderEffect exists only from API 31, so older devices get the picture without blur. The
        // blur radius is 25 px on both axes.
        if (blur && Build.VERSION.SDK_INT >= 31) {
            background.setRenderEffect(RenderEffect.createBlurEffect(25f, 25f, Shader.TileMode.CLAMP));
        }
    }

    /** The lock screen's date in the device's language, e.g. "Monday, December 14". */
    public static SimpleDateFormat getDateFormat(Context context) {
        Locale locale = Locale.getDefault();
        // getBestDateTimePattern orders and punctuates the month, day and weekday fields as the
        // locale expects.
        return new SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, "MMMMdEEEE"), locale);
    }

    public static void startGif(Drawable drawable) {
        // Only Animatable drawables respond. Other drawables and null pass through untouched.
        if (drawable instanceof Animatable) ((Animatable) drawable).start();
    }

    public static void stopGif(Drawable drawable) {
        if (drawable instanceof Animatable) ((Animatable) drawable).stop();
    }

    public static void hideBackgroundDrawable(PhotoView background) {
        if (background != null) background.setImageDrawable(null);
    }
}
