package weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lantatix.fineadscreensdk.R;
import com.valdavia.weatherlibrary.activity.WeatherMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.MainLooper;
import testsupport.SharedStandIn;

/** J52: the weather map opens on its nationwide tab, the twenty cities from the stand-in, now and day/night. */
@RunWith(RobolectricTestRunner.class)
public class WeatherMapTest {

    @Test
    public void nationwideTabShowsTheCities() throws Exception {
        SharedStandIn.get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeatherMapActivity.class).putExtra("tabPosition", 2);
        WeatherMapActivity activity = Robolectric.buildActivity(WeatherMapActivity.class, intent).setup().get();
        View busan = activity.findViewById(R.id.item_busan);
        MainLooper.idleUntil(() -> busan.isShown(), 10000, 50);
        TextView name = busan.findViewById(R.id.tv_nationwide_name);
        TextView temperature = busan.findViewById(R.id.tv_nationwide_temp);
        assertEquals("Busan", name.getText().toString());
        String now = temperature.getText().toString();
        activity.findViewById(R.id.tv_day_btn).performClick();
        assertTrue(activity.findViewById(R.id.tv_day_btn).isSelected());
        assertTrue("the day's high differs from now: " + now, !now.equals(temperature.getText().toString()));
    }
}
