/*
 * Opens a weather report dialog on a bare Robolectric activity with an alert URL. It checks that
 * the page view placed in its web container was asked to load that exact URL. It then clicks the
 * close button and checks that the listener set before show() ran and that the dialog is no longer
 * showing.
 */
package weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.lantatix.fineadscreensdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import weather.dialog.WeatherReportDialog;

/** A weather alert's dialog loads the alert's page, and its close button dismisses it and tells the card. */
@RunWith(RobolectricTestRunner.class)
public class WeatherAlertTest {

    @Test
    public void alertPageLoadsAndCloseTellsTheCard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WeatherReportDialog dialog = new WeatherReportDialog(activity, "https://alerts.example/heat/42");
        // A one-slot array is used because the lambda cannot assign a captured local; it stays
        // false unless the close listener runs.
        boolean[] closed = {false};
        dialog.setOnWeatherReportDialogListener(() -> closed[0] = true);
        dialog.show();

        FrameLayout container = dialog.findViewById(R.id.fl_web_container);
        WebView page = (WebView) container.getChildAt(0);
        // The web container's first child is taken as the page, and the shadow reports the last
        // URL that page was asked to load.
        assertEquals("https://alerts.example/heat/42", Shadows.shadowOf(page).getLastLoadedUrl());

        dialog.findViewById(R.id.btn_weather_report_close).performClick();
        assertTrue(closed[0]);
        assertFalse(dialog.isShowing());
    }
}
