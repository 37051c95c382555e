/*
 * Adds a short-forecast strip to the card that holds the minute-cast row and keeps two parts of it
 * current from the same DetailWeatherData. The constructor inflates the strip, finds its views,
 * wires the tabs, the button and touch forwarding, and then sets the starting state. selectTab
 * rewrites the single value line for whichever tab is chosen. showYesterdayWeather switches
 * between the yesterday line and its button.
 */
package detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.RManager;
import com.valdavia.weatherlibrary.kotlin.view.WeatherDetailContentView;

import listener.WeatherDetailListener;
import weather.data.DetailWeatherData;
import weather2.WeatherUtil;

/**
 * The detail page's short forecast strip, built into the card that holds the minute-cast row:
 * tabs for the weather, the humidity and the wind now, and a "yesterday" line with the change
 * since yesterday, shown on the first tap (on every page, through the listener).
 */
public class YesterdayWeatherView {
    private final Context context;
    private final DetailWeatherData data;
    private final WeatherDetailListener listener;
    private final TextView valueView;
    private final TextView yesterdayView;
    private final TextView yesterdayButton;
    /**
     * The index is the tab number that selectTab switches on: 0 is weather, 1 is humidity and 2 is
     * wind, so the order of the findViewById calls below must match.
     */
    private final TextView[] tabs = new TextView[3];

    @SuppressLint("ClickableViewAccessibility")
    public YesterdayWeatherView(Context context, WeatherDetailContentView contentView, DetailWeatherData data, boolean isNight,
                                String timezone, boolean isDark, Typeface typeface, boolean minuteCastShown,
                                LinearLayout minuteCastRow, boolean isHome, WeatherDetailListener listener) {
        this.context = context;
        this.data = data;
        this.listener = listener;
        // The strip goes into minuteCastRow's parent, so the row must already be attached to a
        // ViewGroup; if it has no parent, card is null and addView throws.
        ViewGroup card = (ViewGroup) minuteCastRow.getParent();
        View strip = RManager.getLayout(context, "weatherlib_detail_view_yesterday");
        card.addView(strip);
        valueView = strip.findViewById(RManager.getID(context, "tv_short_value"));
        yesterdayView = strip.findViewById(RManager.getID(context, "tv_yesterday"));
        yesterdayButton = strip.findViewById(RManager.getID(context, "tv_yesterday_btn"));
        tabs[0] = strip.findViewById(RManager.getID(context, "tv_short_tab_weather"));
        tabs[1] = strip.findViewById(RManager.getID(context, "tv_short_tab_humidity"));
        tabs[2] = strip.findViewById(RManager.getID(context, "tv_short_tab_wind"));
        for (int i = 0; i < tabs.length; i++) {
            // Each lambda needs its own final copy of the loop index so that it selects the tab it
            // was built for.
            final int tab = i;
            tabs[i].setOnClickListener(v -> selectTab(tab));
        }
        // A tap only reports to the listener; the yesterday line appears only when
        // showYesterdayWeather(true) is called.
        yesterdayButton.setOnClickListener(v -> listener.onYesterdayClick());
        strip.setOnTouchListener((v, event) -> {
            listener.onScrollViewTouch(v, event);
            // Returning false leaves the touch unconsumed, so the listener can watch the touch
            // while normal handling still runs.
            return false;
        });
        // Only the value line and the yesterday line take the dark or light text colour; the tabs
        // keep their layout colours.
        int textColor = isDark ? 0xFFEEEEEE : 0xFF222222;
        valueView.setTextColor(textColor);
        yesterdayView.setTextColor(textColor);
        if (typeface != null) GraphicsUtil.setTypepace(strip, typeface);
        // Starting state: the weather tab is selected and the yesterday line is hidden with its
        // button showing.
        selectTab(0);
        showYesterdayWeather(false);
    }

    private void selectTab(int tab) {
        WeatherUtil util = WeatherUtil.getInstance();
        for (int i = 0; i < tabs.length; i++) tabs[i].setSelected(i == tab);
        String value;
        if (tab == 0) {
            // Builds the state text, two spaces and the temperature converted with unit type 0;
            // for a rain chance of 40 the text then ends with two spaces, the rain label, a space
            // and "40%".
            value = util.getWeatherStateText(context, data.getWeatherStateCode()) + "  " + util.convertWeatherUnitText(context, 0, data.getCurTemp());
            // The rain chance is added only when the object is present and has a "value" key, so
            // missing data simply leaves it off.
            if (data.getChanceOfRain() != null && data.getChanceOfRain().has("value")) {
                value += "  " + RManager.getText(context, "weatherlib_chance_of_rain_text") + " " + data.getChanceOfRain().get("value").getAsInt() + "%";
            }
        } else if (tab == 1) {
            value = RManager.getText(context, "weatherlib_humidity_text") + " " + data.getCurHumidity() + "%";
        } else {
            // Wind speed is converted with unit type 1, where the temperature above uses 0.
            value = RManager.getText(context, "weatherlib_wind_speed_text") + " " + util.convertWeatherUnitText(context, 1, data.getCurWindSpeed());
        }
        valueView.setText(value);
    }

    /** Shows (or hides) the change since yesterday; once shown, its button goes. */
    public void showYesterdayWeather(boolean show) {
        // The rounded change picks the text. For example, 2.6 rounds to 3 and uses text1 with 3,
        // -1.4 rounds to -1 and uses text2 with 1 (the sign is dropped and the text gives the
        // direction), and -0.4 rounds to 0 and uses text3 with no number.
        int change = Math.round(data.getTemperatureChange());
        String text;
        if (change > 0) text = String.format(RManager.getText(context, "weatherlib_temperature_change_text1"), change);
        else if (change < 0) text = String.format(RManager.getText(context, "weatherlib_temperature_change_text2"), -change);
        else text = RManager.getText(context, "weatherlib_temperature_change_text3");
        yesterdayView.setText(text);
        // The line and its button are always in opposite states: exactly one of them is visible.
        yesterdayView.setVisibility(show ? View.VISIBLE : View.GONE);
        yesterdayButton.setVisibility(show ? View.GONE : View.VISIBLE);
    }
}
