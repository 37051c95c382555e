/*
 * Checks under Robolectric that a new settings database takes its default units from the default
 * locale, that WeatherUtil converts readings into the stored units, and that it maps coordinates
 * and dust readings. installIn sets the locale, clears the WeatherSettingDb singleton and deletes
 * its database file, so the next getInstance builds the settings from scratch. The locale has to
 * be set before that call, because these tests rely on the defaults being chosen when the settings
 * are created. restore puts the locale back and clears the singleton after every test, so no later
 * test reuses settings made for another country.
 */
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

/** The weather units a new install starts with follow the country (and Korean's metres per second), readings are converted into the chosen units, and places and dust readings map onto the forecast grid and dust grades. */
@RunWith(RobolectricTestRunner.class)
public class WeatherUnitsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new test object for each test method, so this holds the locale from before
     * that test changed it.
     */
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
        // Korea is metric but defaults speed to m/s, while Germany's group, UNIT_GROUP_METRIC_KM,
        // uses km/h.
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
        // The knots check below shows that code 1 takes m/s: 10 m/s is about 22.4 mph under the US
        // default, and intValue cuts this to 22.
        assertEquals(22, util.convertWeatherUnit(context, 1, 10f).intValue());
        assertEquals(6, util.convertWeatherUnit(context, 3, 10f).intValue());
        assertEquals(0.5f, util.convertWeatherUnit(context, 2, 12.7f).floatValue(), 0.001f);

        ContentValues knots = new ContentValues();
        knots.put("speedUnit", context.getString(R.string.weatherlib_unit_setting_kts));
        us.insertWeatherUnitSetting(knots);
        // With only the speed unit changed to knots, 10 m/s is about 19.4 knots, which intValue
        // cuts to 19.
        assertEquals("10 m/s in knots", 19, util.convertWeatherUnit(context, 1, 10f).intValue());

        ContentValues inches = new ContentValues();
        inches.put("atmosphericPressureUnit", context.getString(R.string.weatherlib_unit_setting_inch));
        us.insertWeatherUnitSetting(inches);
        assertEquals("1013.25 hPa in inches", 29.92f, util.convertWeatherUnit(context, 4, 1013.25f).floatValue(), 0.001f);
    }

    @Test
    public void placesMapOntoTheForecastGridAndDustReadingsOntoGrades() {
        WeatherUtil util = WeatherUtil.getInstance();
        int[] seoul = util.convertXY(37.5636, 126.9976);
        assertEquals("the forecast grid cell of central Seoul", "60,127", seoul[0] + "," + seoul[1]);

        assertEquals("by the readings, the worse of PM10 and PM2.5", 4, util.getDustGrade(45, 60, 1, 1, true));
        // The grade arguments say 4, yet the result is 2, because with the flag true only the
        // readings decide.
        assertEquals(2, util.getDustGrade(45, 20, 4, 4, true));
        assertEquals("by the server's grades, a clean PM10 reading counts as 0", 3, util.getDustGrade(10, 30, 4, 3, false));
    }
}
