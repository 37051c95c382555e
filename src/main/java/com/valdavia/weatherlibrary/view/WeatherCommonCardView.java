/*
 * Gives a CardView the library's common look as soon as it is built: every constructor calls
 * applyCardStyle, which takes the theme colour for the key weatherlib_box_bg as background, rounds
 * the corners to 15dp and sets a 1dp elevation in light mode but none in dark mode.
 */
package com.valdavia.weatherlibrary.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.lantatix.common.util.ResourceLoader;

import weather2.ThemeColorManager;
import weather2.WeatherUtil;

public class WeatherCommonCardView extends CardView {

	public WeatherCommonCardView(@NonNull Context context) {
		super(context);
		applyCardStyle();
	}

	public WeatherCommonCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		applyCardStyle();
	}

	public WeatherCommonCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		applyCardStyle();
	}

	public ThemeColorManager themeModeManager;
	public WeatherUtil displayHelper;

	/**
	 * Style is read once, at construction, so a later theme switch needs a new view or another
	 * call to this method.
	 */
	public final void applyCardStyle(){
		ResourceLoader.createInstance(getContext());
		themeModeManager = ThemeColorManager.getInstance(getContext());
		displayHelper = WeatherUtil.getInstance();

		int cardBackgroundColor = themeModeManager.getModeColor("weatherlib_box_bg");
		this.setCardBackgroundColor(cardBackgroundColor);
		this.setRadius(displayHelper.convertDpToPx(getContext(), 15));

		// Dark mode gets 0 so no shadow is drawn.
		int elevation = themeModeManager.isDarkMode() ? 0 : displayHelper.convertDpToPx(getContext(), 1);
		this.setCardElevation(elevation);
	}
}
