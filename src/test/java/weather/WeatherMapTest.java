/*
 * Exercises the weather map screen and its parts. openMap builds WeatherMapActivity with a
 * tabPosition extra, and each test waits on the main looper until asynchronously loaded data shows
 * up. The nationwide tab is checked through the Busan item and its day toggle. The two- and
 * five-day air-flow views get hand-built JSON whose keys decide which pollutant tabs and frames
 * exist. The fine-dust tab is compared with the station list fetched directly through
 * WeatherLibraryManager, and the detail page's map card is captured into a bitmap view.
 */
package weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.lantatix.common.util.ResourceLoader;
import com.lantatix.fineadscreensdk.R;
import com.google.gson.JsonObject;
import com.valdavia.weatherlibrary.activity.WeatherMapActivity;
import com.valdavia.weatherlibrary.view.Forecast2DayView;
import com.valdavia.weatherlibrary.view.Forecast5DayView;
import com.valdavia.weatherlibrary.view.FineDustMapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import testsupport.MainLooper;
import testsupport.SharedStandIn;
import weather.data.FineDustItem;
import weather.data.PlaceData;
import weather.map.WeatherMapTabView;

/** The weather map opens on its nationwide tab, the twenty cities from the stand-in, now and day/night; its fine-dust tab puts the country's stations on the map (Maps stand-in), loads a region's when the camera moves in and opens its sheet on a searched place; the detail page's map card, on its fine-dust tab, is captured for sharing. */
@RunWith(RobolectricTestRunner.class)
public class WeatherMapTest {

    /** The weather map screen, opened on the given tab (0 fine dust, 2 nationwide). */
    private static WeatherMapActivity openMap(int tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeatherMapActivity.class).putExtra("tabPosition", tab);
        // setup() runs the full create, start and resume cycle, so the chosen tab is already built
        // when the activity is returned.
        return Robolectric.buildActivity(WeatherMapActivity.class, intent).setup().get();
    }

    @Test
    public void nationwideTabShowsTheCities() throws Exception {
        SharedStandIn.get();
        WeatherMapActivity activity = openMap(2);
        View busan = activity.findViewById(R.id.item_busan);
        // The city items fill in after the data arrives, so the test waits until Busan's item is
        // visible.
        MainLooper.idleUntil(() -> busan.isShown(), 10000, 50);
        TextView name = busan.findViewById(R.id.tv_nationwide_name);
        TextView temperature = busan.findViewById(R.id.tv_nationwide_temp);
        assertEquals("Busan", name.getText().toString());
        String now = temperature.getText().toString();
        activity.findViewById(R.id.tv_day_btn).performClick();
        assertTrue(activity.findViewById(R.id.tv_day_btn).isSelected());
        // The text captured before the click is the current temperature. After the day toggle it
        // must change, which holds only while the data gives Busan a different day value.
        assertTrue("the day's high differs from now: " + now, !now.equals(temperature.getText().toString()));
    }

    /** The air-flow map's two-day view: only the pollutants the forecast holds get a tab, the first is shown, and an animation that never loads gives up after its retries. */
    @Test
    public void airflowForecastShowsItsPollutantsTabs() throws Exception {
        StandInServer standIn = SharedStandIn.get();
        WeatherMapActivity activity = openMap(2);
        Forecast2DayView forecast = new Forecast2DayView(activity);
        activity.setContentView(forecast);
        // Only a PM25 entry is given, with an animation URL that points at a plain PNG. The other
        // pollutants' buttons and the divider between them must therefore be hidden.
        JsonObject data = new JsonObject();
        JsonObject pm25 = new JsonObject();
        pm25.addProperty("animation", standIn.baseUrl() + "/img/pm25.png");
        data.add("PM25", pm25);
        forecast.setData(data);
        ShadowLooper.idleMainLooper();

        assertEquals(View.GONE, forecast.findViewById(R.id.forecast_2day_type_pm10_btn).getVisibility());
        assertEquals(View.GONE, forecast.findViewById(R.id.forecast_2day_type_o3_btn).getVisibility());
        assertEquals(View.GONE, forecast.findViewById(R.id.forecast_2day_type_div2).getVisibility());
        // The test expects tabIndex 2 to be selected when PM25 is the only pollutant.
        assertEquals(2, forecast.tabIndex);
        assertTrue(activity.isProgressShowing);
        // This limit is larger than the 10000 used elsewhere, which leaves room for the load to be
        // retried until it gives up.
        MainLooper.idleUntil(() -> !activity.isProgressShowing, 20000, 50);
        assertFalse("a picture that is no animation: retried, then given up", activity.isProgressShowing);
        // The retry counter is expected back at 0 once the view has given up.
        assertEquals(0, forecast.retryCount);
    }

    /** The air-flow map's five-day view: the first pollutant's frames of the chosen area, and the controls step, skip and rewind through them. */
    @Test
    public void airflowFramesStepThroughTheForecast() throws Exception {
        StandInServer standIn = SharedStandIn.get();
        WeatherMapActivity activity = openMap(2);
        Forecast5DayView forecast = new Forecast5DayView(activity);
        activity.setContentView(forecast);
        JsonObject no2 = new JsonObject();
        // Two area keys get twelve frame URLs each. The first key's frames are shown first, and
        // the area button below switches to the second key's frames.
        for (String area : new String[]{"09", "27"}) {
            com.google.gson.JsonArray frames = new com.google.gson.JsonArray();
            for (int i = 0; i < 12; i++) frames.add(standIn.baseUrl() + "/img/no2-" + area + "-" + i + ".png");
            no2.add(area, frames);
        }
        JsonObject data = new JsonObject();
        data.add("NO2", no2);
        forecast.setData(data);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, forecast.findViewById(R.id.forecast_5day_type_so2_btn).getVisibility());
        assertTrue(forecast.imageUrls.get(0).endsWith("no2-09-0.png"));
        // Pausing first keeps playback from moving index while the controls are checked.
        forecast.findViewById(R.id.controller_pause_btn).performClick();

        // Forward jumps to 8. A second forward would pass the last of the twelve frames, so it is
        // held at index 11.
        forecast.findViewById(R.id.controller_forward_btn).performClick();
        assertEquals(8, forecast.index);
        forecast.findViewById(R.id.controller_forward_btn).performClick();
        assertEquals("held at the last frame", 11, forecast.index);
        // Rewind from 11 lands on 3, and previous then steps one frame back to 2.
        forecast.findViewById(R.id.controller_rewind_btn).performClick();
        assertEquals(3, forecast.index);
        forecast.findViewById(R.id.controller_previous_btn).performClick();
        assertEquals(2, forecast.index);

        // Changing area reloads the URLs from that area's array and restarts at frame 0.
        forecast.findViewById(R.id.forecast_5day_area_east_asia_btn).performClick();
        assertEquals(0, forecast.index);
        assertTrue(forecast.imageUrls.get(0).endsWith("no2-27-0.png"));
    }

    @Test
    public void fineDustTabMarksTheStations() throws Exception {
        SharedStandIn.get();
        List<FineDustItem> country = new ArrayList<>();
        // The country-wide station list is fetched directly first; its size is the number of
        // markers the map must place.
        new WeatherLibraryManager(RuntimeEnvironment.getApplication()).getFineDustData(0, 0, 0, country::addAll, true, false);
        MainLooper.idleUntil(() -> !country.isEmpty(), 10000, 50);

        WeatherMapActivity activity = openMap(0);
        MainLooper.idleUntil(() -> activity.fineDustMapView != null && !activity.fineDustMapView.markers.isEmpty(), 10000, 50);
        FineDustMapView map = activity.fineDustMapView;
        assertEquals("a marker for each station of the country", country.size(), map.markers.size());
        assertFalse("the map loaded, the progress went", activity.isProgressShowing);

        // Zooming to level 10 over Haeundae is expected to make the view load that region's
        // stations. There must be some, but fewer than the whole country.
        map.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(35.1631, 129.1635), 10));
        MainLooper.idleUntil(() -> map.stations != null, 10000, 50);
        assertTrue("the stations within 24 km of Haeundae", map.stations.size() > 0 && map.stations.size() < country.size());

        // a place searched on the map opens the sheet on it, with the nearest station's readings
        EditText search = activity.findViewById(R.id.weather_map_dust_search_edit);
        search.setText("Busan");
        // onEditorAction with IME_ACTION_SEARCH acts as the keyboard's search key.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = activity.findViewById(R.id.weather_map_dust_list_rv);
        MainLooper.idleUntil(() -> results.getAdapter() != null && results.getAdapter().getItemCount() > 0 && results.isShown(), 10000, 50);
        // A RecyclerView creates its item views only during layout, so it is measured and laid out
        // by hand at a fixed 1080 by 2000; without this, getChildAt(0) would be null.
        results.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 1080, 2000);
        results.getChildAt(0).performClick();
        View sheet = activity.findViewById(R.id.vp_dust_station);
        // The sheet loads its station readings asynchronously, so the wait also needs the station
        // name to appear.
        MainLooper.idleUntil(() -> sheet.isShown() && WeatherDetailPageTest.findText(sheet, "Haeundae") != null, 10000, 50);
        assertTrue("the searched place's card", sheet.isShown());
    }

    @Test
    public void detailMapCardCapturesItsDustMap() throws Exception {
        SharedStandIn.get();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The card layout is inflated by name through ResourceLoader, and a PlaceData holding only
        // a zone and coordinates is given to the tab view.
        View card = ResourceLoader.createInstance(page).inflateLayout(page, "weatherlib_detail_view_map");
        PlaceData place = new PlaceData();
        place.setTimezone("Asia/Seoul");
        place.setLatitude(35.1631);
        place.setLongitude(129.1635);
        WeatherMapTabView tabs = new WeatherMapTabView(page, card, null, place, false);
        tabs.setTabSelector(0);
        // googleMap is set asynchronously after the tab is selected, so it is awaited before the
        // snapshot is asked for.
        MainLooper.idleUntil(() -> tabs.googleMap != null, 10000, 50);

        boolean[] captured = {false};
        // The callback only raises a flag; afterwards the captured picture is looked up on the
        // card by its tag.
        tabs.snapshotGoogleMap(() -> captured[0] = true);
        MainLooper.idleUntil(() -> captured[0], 10000, 50);
        assertTrue(captured[0]);
        assertNotNull("the map's picture over the card", card.findViewWithTag("Map Bitmap"));
    }
}
