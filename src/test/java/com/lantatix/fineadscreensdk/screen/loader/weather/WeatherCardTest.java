/*
 * Runs the lock screen on its weather category with Robolectric's native graphics, so that drawing
 * the screen into a picture produces a real bitmap. The test stores one place and marks it home,
 * then builds the lock screen through LockScreenPages. It polls with MainLooper until the card's
 * temperature and the block's degree appear. Next it taps the side menu's share row, waits for the
 * picture to load, and follows the chooser intent to an ACTION_SEND with a content URI. Last, it
 * taps the weather block and reads the activity that started.
 */
package com.lantatix.fineadscreensdk.screen.loader.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.activity.ScreenActivity;
import com.lantatix.fineadscreensdk.config.Constants;
import com.valdavia.weatherlibrary.activity.WeatherContentsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import testsupport.LockScreenPages;
import testsupport.MainLooper;
import weather.dialog.WeatherShareDialog;
import weather2.PlaceDataManager;

/** The lock screen's weather card and its weather block show the home place's weather from the stand-in; the side menu's share row makes a picture of the screen and sends it; a tap on the block opens the weather screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeatherCardTest {

    @Test
    public void cardShowsTheHomeWeatherAndTheMenuSharesItsPicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Location permission lets the screen look up weather for the place; the image-read
        // permission is granted by its string name.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, "android.permission.READ_MEDIA_IMAGES");
        PlaceDataManager places = PlaceDataManager.getInstance(app);
        // Stores the place with its coordinates and time zone; the other numbers are passed just
        // as the call takes them.
        places.insertUserPlaceData("busan", "Busan, Haeundae-gu", 35.1631, 129.1635, 98, 76, "Asia/Seoul");
        // The home place decides which weather the card shows.
        places.updateHome("busan");

        ScreenActivity lockScreen = LockScreenPages.lockScreen(app, Constants.CONTENTS_CATEGORY_WEATHER);
        TextView temperature = lockScreen.findViewById(R.id.tv_weather_temperature);
        MainLooper.idleUntil(() -> temperature.getText().length() > 0, 10000, 50);
        // 5.5 °C in Fahrenheit is 5.5 × 9/5 + 32 = 41.9, which the test expects shown as 42.
        assertEquals("the nearest station's 5.5 degrees, in Fahrenheit for the US locale", "42", temperature.getText().toString());
        // the lock screen's own weather block follows the new weather, in the same unit (from its whole degrees: 6 °C)
        TextView degree = lockScreen.findViewById(R.id.tv_degree);
        // 6 × 9/5 + 32 = 42.8, expected as 43°, so the block and the card can differ by one degree
        // for the same weather.
        MainLooper.idleUntil(() -> "43°".equals(degree.getText().toString()), 10000, 50);
        assertEquals("43°", degree.getText().toString());

        // The row is found by its label string, taken from the resources rather than written out.
        LockScreenPages.menuRow(lockScreen, lockScreen.getString(R.string.weatherlib_detail_drawer_menu_text8)).performClick();
        WeatherShareDialog dialog = (WeatherShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Lets 300 ms of posted work run so the dialog can start making its picture before the
        // wait below.
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        ImageView picture = dialog.findViewById(R.id.iv_bg_view);
        MainLooper.idleUntil(() -> picture.getDrawable() != null, 10000, 50);
        assertNotNull("the picture is shown", picture.getDrawable());

        dialog.findViewById(R.id.btn_share).performClick();
        // The share goes through a chooser, and the actual send intent is carried in its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // A content scheme, not a file path, is what lets the receiving app be granted access to
        // the picture.
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        // a tap on the lock screen's weather block opens the weather screen
        lockScreen.findViewById(R.id.ll_weather).performClick();
        // Waits with peek so the started activity stays queued for the get on the next line.
        MainLooper.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 5000, 50);
        assertEquals(WeatherContentsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
