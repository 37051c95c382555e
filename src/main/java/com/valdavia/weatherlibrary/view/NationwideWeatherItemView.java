/*
 * A small vertical view for one city on the nationwide map. The constructor inflates its layout
 * into itself and finds the name, temperature and icon views by name through RManager. The setters
 * fill those views, and showAnimation and hideAnimation pop the view in and take it out.
 */
package com.valdavia.weatherlibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantatix.util.RManager;

import weather2.WeatherUtil;

/** One city on the nationwide map: its name, sky icon and temperature, popping in when shown. */
public class NationwideWeatherItemView extends LinearLayout {
    private final TextView nameView;
    private final TextView temperatureView;
    private final ImageView iconView;

    public NationwideWeatherItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, RManager.getLayoutID(context, "weatherlib_map_nationwide_item"), this);
        nameView = findViewById(RManager.getID(context, "tv_nationwide_name"));
        temperatureView = findViewById(RManager.getID(context, "tv_nationwide_temp"));
        iconView = findViewById(RManager.getID(context, "iv_nationwide_icon"));
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setTemperature(int temperature) {
        // Example: 18 shows as 18°.
        temperatureView.setText(temperature + "°");
    }

    /** The icon for the server's sky code. */
    public void setWeatherIcon(int skyCode) {
        int id = WeatherUtil.getInstance().getSkyImageResInt(getContext(), true, false, false, skyCode, 0);
        // An id of 0 means no resource was found, so the previous icon stays.
        if (id != 0) iconView.setImageResource(id);
    }

    public void showAnimation() {
        setVisibility(View.VISIBLE);
        // Starts at half size and fully transparent, then grows to full size and opacity over 300
        // ms.
        setScaleX(0.5f);
        setScaleY(0.5f);
        setAlpha(0f);
        animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(300).start();
    }

    public void hideAnimation() {
        // The running pop-in is cancelled first. INVISIBLE keeps the view's space in the layout,
        // and the next showAnimation resets scale and alpha.
        animate().cancel();
        setVisibility(View.INVISIBLE);
    }

    /** Smaller text for the detail page's mini map. */
    public void setMiniSize() {
        // Sizes are in sp, so they follow the user's font scale.
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        temperatureView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
    }
}
