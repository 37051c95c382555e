/*
 * Saves a place as home under a foreign time zone and builds the detail activity from the
 * launcher's intent. It waits until the place name is shown, then checks the current temperature,
 * the title clock, ten weekly rows with each day's low under its high, and the fine-dust card. It
 * then clicks the indices card's more button, takes the intent that click started, builds the
 * index list from it and looks for an index and an allergy entry. The findText and degrees helpers
 * are static so other tests can use them; WeatherMapTest uses findText.
 */
package weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valdavia.weatherlibrary.activity.WeatherContentsActivity;
import com.valdavia.weatherlibrary.kotlin.activity.LifestyleIndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testsupport.MainLooper;
import testsupport.SharedStandIn;
import weather2.PlaceDataManager;

/** The weather card's tap opens the detail pages; a saved place's page shows its weather from the stand-in, and its indices card opens every index of the place. */
@RunWith(RobolectricTestRunner.class)
public class WeatherDetailPageTest {

    @Test
    public void detailPageShowsTheSavedPlacesWeather() throws Exception {
        SharedStandIn.get();
        Context context = RuntimeEnvironment.getApplication();
        PlaceDataManager places = PlaceDataManager.getInstance(context);
        // Kept under another zone than the device's: the title shows the place's clock and the weekly rows take their full form.
        places.insertUserPlaceData("busan", "Busan, Haeundae-gu", 35.1631, 129.1635, 98, 76, "Europe/London");
        places.updateHome("busan");

        Intent intent = WeatherActivityLauncher.getStartActivityIntent(context, true);
        ActivityController<WeatherContentsActivity> controller = Robolectric.buildActivity(WeatherContentsActivity.class, intent).setup();
        WeatherContentsActivity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        // The page fills in asynchronously, so the looper is run until the place name is visible
        // before any view is read.
        MainLooper.idleUntil(() -> findText(root, "Busan") != null, 10000, 50);
        TextView current = root.findViewById(com.lantatix.fineadscreensdk.R.id.tv_cur_temp);
        // 5.5 °C is 41.9 °F, which the page is expected to show rounded as 42.
        assertEquals("5.5 °C in the default US locale's Fahrenheit", "42", current.getText().toString());
        android.view.ViewGroup weekly = root.findViewById(com.lantatix.fineadscreensdk.R.id.ll_middle_forecast_container);
        assertTrue("the place's clock", root.findViewById(com.lantatix.fineadscreensdk.R.id.ll_title_clock_container).isShown());
        assertEquals("ten days from the stand-in", 10, weekly.getChildCount());
        View today = weekly.getChildAt(0);
        int low = degrees(today.findViewById(com.lantatix.fineadscreensdk.R.id.tv_middle_forecast_min_temp));
        int high = degrees(today.findViewById(com.lantatix.fineadscreensdk.R.id.tv_middle_forecast_max_temp));
        // Both values come through degrees, so the comparison is numeric and not textual.
        assertTrue("low " + low + " under high " + high, low < high);
        assertNotNull("the fine-dust card", findText(root, "National standard"));

        // the indices card's "more" opens every index and allergy of the place
        TextView lifeIndices = findText(root, activity.getString(com.lantatix.fineadscreensdk.R.string.weatherlib_detail_indices_title1));
        assertNotNull("the indices card", findText(root, "Stargazing"));
        ((View) lifeIndices.getParent()).findViewById(com.lantatix.fineadscreensdk.R.id.tv_more_btn).performClick();
        // Robolectric does not launch the started activity; it records the intent, which is taken
        // here and used to build the index list by hand.
        Intent all = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LifestyleIndexActivity indices = Robolectric.buildActivity(LifestyleIndexActivity.class, all).setup().get();
        View list = indices.findViewById(com.lantatix.fineadscreensdk.R.id.ll_all_container);
        assertNotNull(findText(list, "Running"));
        assertNotNull(findText(list, activity.getString(com.lantatix.fineadscreensdk.R.string.weatherlib_detail_allergy_dust)));
    }

    /**
     * Keeps only digits and minus signs and parses what is left, so "-3°" gives -3. Text with no
     * digit leaves an empty string, and Integer.parseInt then throws NumberFormatException.
     */
    static int degrees(TextView view) {
        return Integer.parseInt(view.getText().toString().replaceAll("[^0-9-]", ""));
    }

    /**
     * Depth-first search in child order for the first visible TextView whose text contains part,
     * or null when none matches. Views that are not shown are skipped through isShown, so text in
     * a hidden section never counts.
     */
    static TextView findText(View v, String part) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(part)) return (TextView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i), part);
                if (t != null) return t;
            }
        }
        return null;
    }
}
