package weather2;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;

import com.lantatix.fineadscreensdk.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/** The weather units a new install starts with follow the country (and Korean's metres per second), and readings are converted into the chosen units. */
@RunWith(RobolectricTestRunner.class)
public class WeatherUnitsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Locale locale = Locale.getDefault();

    /** The settings of a new install in this locale. */
    private WeatherSettingDb installIn(Locale installLocale) {
        Locale.setDefault(installLocale);
        WeatherSettingDb.instance = null;
        context.deleteDatabase("weather_setting.db");
        return WeatherSettingDb.getInstance(context);
    }

    @After
    public void restore() {
        Locale.setDefault(locale);
        WeatherSettingDb.instance = null;
    }

    @Test
    public void unitsFollowTheCountryOfTheInstall() {
        WeatherSettingDb korea = installIn(Locale.KOREA);
        assertEquals(WeatherSettingDb.UNIT_GROUP_METRIC, korea.getUnitGroup());
        assertEquals("m/s", korea.getSpeedUnit());
        assertEquals("km", korea.getDistanceUnit());

        WeatherSettingDb us = installIn(Locale.US);
        assertEquals(WeatherSettingDb.UNIT_GROUP_YARD_POUND, us.getUnitGroup());
        assertEquals("°F", us.getTemperatureUnit());
        assertEquals("mph", us.getSpeedUnit());

        WeatherSettingDb germany = installIn(Locale.GERMANY);
        assertEquals(WeatherSettingDb.UNIT_GROUP_METRIC_KM, germany.getUnitGroup());
        assertEquals("km/h", germany.getSpeedUnit());
        assertEquals("hPa", germany.getAtmosphericPressureUnit());

        assertEquals("mmHg", installIn(new Locale("ru", "RU")).getAtmosphericPressureUnit());
    }

    @Test
    public void readingsAreConvertedIntoTheChosenUnits() {
        WeatherSettingDb us = installIn(Locale.US);
        WeatherUtil util = WeatherUtil.getInstance();
        assertEquals(71, util.convertWeatherUnit(context, 0, 21.5f).intValue());
        assertEquals(22, util.convertWeatherUnit(context, 1, 10f).intValue());
        assertEquals(6, util.convertWeatherUnit(context, 3, 10f).intValue());
        assertEquals(0.5f, util.convertWeatherUnit(context, 2, 12.7f).floatValue(), 0.001f);

        ContentValues knots = new ContentValues();
        knots.put("speedUnit", context.getString(R.string.weatherlib_unit_setting_kts));
        us.insertWeatherUnitSetting(knots);
        assertEquals("10 m/s in knots", 19, util.convertWeatherUnit(context, 1, 10f).intValue());
    }
}
