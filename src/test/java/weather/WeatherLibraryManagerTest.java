/*
 * Drives WeatherLibraryManager for saved and current places through the Fetches helper, which
 * records every listener call. The tests check what lands in PlaceDataManager and in the lock
 * screen card built by WeatherNotiManager. Each test first stores a place so the manager has
 * coordinates, then fetches and waits for the listener. One test writes a reading straight through
 * insertDBWeatherData, which checks the range and feels-like handling without any fetch.
 */
package weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.valdavia.weatherlibrary.WeatherNotiManager;
import com.valdavia.weatherlibrary.data.WeatherNotiData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import testsupport.MainLooper;
import testsupport.SharedStandIn;
import weather.data.PlaceDataResult;
import weather2.PlaceDataManager;

/** A saved place's (or the current place's) weather is fetched, stored and handed to the listener, and the lock screen's card data is built from it; when the fetch fails, the stored weather is handed on with false; a stored reading widens its day's range and gets a feels-like when it has none. */
@RunWith(RobolectricTestRunner.class)
public class WeatherLibraryManagerTest {

    @Test
    public void savedPlaceWeatherIsStoredAndFeedsTheCard() throws Exception {
        SharedStandIn.get();
        Context context = RuntimeEnvironment.getApplication();
        PlaceDataManager places = PlaceDataManager.getInstance(context);
        places.insertUserPlaceData("busan", "Busan, Haeundae-gu", 35.1631, 129.1635, 98, 76, "Asia/Seoul");
        places.updateHome("busan");

        Fetches busan = new Fetches(context, "busan");
        busan.fetch();

        assertTrue(busan.success.get(0));
        float temp = busan.results.get(0).getCurTemp();
        assertEquals("the nearest station's observation", 5.5, temp, 0.01);
        assertEquals(temp, places.getScreenWeatherData("busan").getCurTemp(), 0.01);

        WeatherNotiData card = WeatherNotiManager.getInstance().getWeatherNotiData(context, WeatherNotiData.SIMPLE_BACKGROUND);
        assertEquals(0, card.getErrorCode());
        // The card carries a whole degree: Math.round(5.5f) gives 6.
        assertEquals(Math.round(temp), card.getCurTemp());
    }

    @Test
    public void aFailedFetchHandsOnTheStoredWeather() throws Exception {
        SharedStandIn.get();
        Context context = RuntimeEnvironment.getApplication();
        PlaceDataManager.getInstance(context).insertUserPlaceData("jeju", "Jeju, Jeju-si", 33.4996, 126.5312, 53, 38, "Asia/Seoul");
        Fetches jeju = new Fetches(context, "jeju");
        jeju.fetch();
        assertTrue(jeju.success.get(0));

        // whileDown runs the fetch while the shared server is down, so the listener is told a
        // second time, at index 1.
        SharedStandIn.whileDown(jeju::fetch);
        assertEquals("the server is down", false, jeju.success.get(1));
        // Index 0 is the successful fetch, and the failed one must hand on the same stored
        // temperature.
        assertEquals("the stored weather", jeju.results.get(0).getCurTemp(), jeju.results.get(1).getCurTemp(), 0.01);
    }

    @Test
    public void storedReadingWidensItsDaysRangeAndGetsAFeelsLike() {
        Context context = RuntimeEnvironment.getApplication();
        PlaceDataManager places = PlaceDataManager.getInstance(context);
        places.insertUserPlaceData("seoul", "Seoul, Jung-gu", 37.5636, 126.9976, 60, 127, "Asia/Seoul");
        PlaceDataResult reading = new PlaceDataResult();
        reading.setWeatherStateCode(1);
        // The current reading of -8 is colder than the reading's own low of -6. The stored low is
        // therefore expected to move down to -8, while the high of 1.5 stays.
        reading.setCurTemp(-8);
        reading.setMinTemp(-6);
        reading.setMaxTemp(1.5f);
        reading.setCurWindSpeed(5);
        // The assertion below wants a computed feels-like in place of this -100.
        reading.setSensibleTemperature(-100);
        new WeatherLibraryManager(context, false, "seoul").insertDBWeatherData(reading, "seoul");

        PlaceDataResult stored = places.getScreenWeatherData("seoul");
        assertEquals("the low follows the colder reading", -8, stored.getMinTemp(), 0.01);
        assertEquals(1.5, stored.getMaxTemp(), 0.01);
        // The common wind chill formula at -8 °C and 18 km/h gives about -14.94. The 0.01
        // tolerance therefore requires the stored feels-like to be a whole degree.
        assertEquals("wind chill of -8 degrees in 5 m/s (18 km/h)", -15, stored.getSensibleTemperature(), 0.01);
    }

    /** A new user's current place, for which no address is found, gets its weather, and with no home chosen the lock screen's block shows it; once the device is at another place, no weather is kept until it is fetched there. */
    @Test
    public void currentPlaceWithoutAnAddressFeedsTheCard() throws Exception {
        SharedStandIn.get();
        Application context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = context.getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Fetches here = new Fetches(context, PlaceDataManager.CUR_PLACE_KEY);
        here.manager.getWeatherData(true);
        // Runs the queued work so the location request is registered before the fix is simulated;
        // a fix delivered earlier would reach no listener.
        ShadowLooper.idleMainLooper();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(35.1631);
        fix.setLongitude(129.1635);
        shadowOf(locations).simulateLocation(fix);
        MainLooper.idleUntil(() -> !here.success.isEmpty(), 10000, 50);
        assertTrue(here.success.get(0));

        WeatherNotiData card = WeatherNotiManager.getInstance().getWeatherNotiData(context, WeatherNotiData.SIMPLE_BACKGROUND);
        assertEquals(0, card.getErrorCode());
        assertEquals(Math.round(here.results.get(0).getCurTemp()), card.getCurTemp());

        PlaceDataManager places = PlaceDataManager.getInstance(context);
        // Moving the current place to other coordinates is expected to drop its kept weather and
        // mark it due, so the old reading is not shown for the new spot.
        places.updateCurPlaceData("Seoul, Jung-gu", 37.5636, 126.9976, 60, 127);
        assertNull(places.getScreenWeatherData(PlaceDataManager.CUR_PLACE_KEY));
        assertTrue("due", places.getLastUpdateTime(false, PlaceDataManager.CUR_PLACE_KEY));
    }

    /** A place's weather manager and what its listener was told, fetch by fetch. */
    private static final class Fetches {
        /**
         * The listener appends to success and results together, so entry i of each belongs to the
         * same fetch.
         */
        final List<Boolean> success = new ArrayList<>();
        final List<PlaceDataResult> results = new ArrayList<>();
        final WeatherLibraryManager manager;

        Fetches(Context context, String placeKey) {
            manager = new WeatherLibraryManager(context, false, placeKey);
            manager.setOnWeatherDataListener((ok, result) -> {
                success.add(ok);
                results.add(result);
            });
        }

        /** Fetches once more and waits for the answer. */
        void fetch() throws InterruptedException {
            // The count is taken before the call so the wait ends on this fetch's answer and not
            // on an earlier one.
            int told = success.size();
            manager.getWeatherData(true);
            MainLooper.idleUntil(() -> success.size() > told, 10000, 50);
        }
    }
}
