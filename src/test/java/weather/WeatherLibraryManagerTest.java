package weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.valdavia.weatherlibrary.WeatherNotiManager;
import com.valdavia.weatherlibrary.data.WeatherNotiData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import testsupport.MainLooper;
import testsupport.SharedStandIn;
import weather.data.PlaceDataResult;
import weather2.PlaceDataManager;

/** J49 into J50: a saved place's weather is fetched, stored and handed to the listener, and the lock screen's card data is built from it. */
@RunWith(RobolectricTestRunner.class)
public class WeatherLibraryManagerTest {

    @Test
    public void savedPlaceWeatherIsStoredAndFeedsTheCard() throws Exception {
        SharedStandIn.get();
        Context context = RuntimeEnvironment.getApplication();
        PlaceDataManager places = PlaceDataManager.getInstance(context);
        places.insertUserPlaceData("busan", "Busan, Haeundae-gu", 35.1631, 129.1635, 98, 76, "Asia/Seoul");
        places.updateHome("busan");

        List<PlaceDataResult> results = new ArrayList<>();
        List<Boolean> success = new ArrayList<>();
        WeatherLibraryManager manager = new WeatherLibraryManager(context, false, "busan");
        manager.setOnWeatherDataListener((ok, result) -> {
            success.add(ok);
            results.add(result);
        });
        manager.getWeatherData(true);
        MainLooper.idleUntil(() -> !success.isEmpty(), 10000, 50);

        assertTrue(success.get(0));
        float temp = results.get(0).getCurTemp();
        assertEquals("the nearest station's observation", 5.5, temp, 0.01);
        assertEquals(temp, places.getScreenWeatherData("busan").getCurTemp(), 0.01);

        WeatherNotiData card = WeatherNotiManager.getInstance().getWeatherNotiData(context, WeatherNotiData.SIMPLE_BACKGROUND);
        assertEquals(0, card.getErrorCode());
        assertEquals(Math.round(temp), card.getCurTemp());
    }
}
