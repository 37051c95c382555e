/*
 * Drives the optimizer card through the BatteryManager shadow and a battery broadcast. The card's
 * battery texts first show the charging state read when the card is attached. They change when
 * ACTION_BATTERY_CHANGED arrives with a full status. A click on the boost layout must end with a
 * finish text reporting closed background apps. The test reads the loader's text fields directly.
 */
package category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.LinearLayout;

import com.lantatix.fineadscreensdk.config.Constants;
import com.lantatix.fineadscreensdk.screen.loader.optimizer.OptimizerContentsLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.MainLooper;

/** The optimizer card shows the battery (charging state, then each battery broadcast) and the storage, and its boost reports when done. */
@RunWith(RobolectricTestRunner.class)
public class OptimizerCardTest {

    @Test
    public void batteryStorageAndBoost() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BatteryManager battery = (BatteryManager) activity.getSystemService(Context.BATTERY_SERVICE);
        // Capacity and status are set before setView, so the first reading shows 73 and charging.
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 73);
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS, BatteryManager.BATTERY_STATUS_CHARGING);

        // The cast holds only if CategoryManager returns the optimizer loader for the optimization
        // category.
        OptimizerContentsLoader loader = (OptimizerContentsLoader) new CategoryManager(activity).getScreenContentsLoader(Constants.CONTENTS_CATEGORY_OPTIMIZATION);
        LinearLayout screen = new LinearLayout(activity);
        activity.setContentView(screen);
        loader.setView(screen);
        MainLooper.idleUntil(() -> "73".contentEquals(loader.batteryPercentText.getText()), 10000, 50);
        assertEquals("Charging: time to full", loader.batteryStatusText.getText().toString());
        // The storage label is checked only as text, not for a number.
        assertEquals("Free storage", loader.storageText.getText().toString());

        // The properties are updated as well, so whatever the card reads after the broadcast
        // agrees with its extras: level 100 of scale 100, status full.
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 100);
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS, BatteryManager.BATTERY_STATUS_FULL);
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 100).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_FULL));
        MainLooper.idleUntil(() -> "100".contentEquals(loader.batteryPercentText.getText()), 10000, 50);
        assertEquals("Fully charged", loader.batteryStatusText.getText().toString());

        // Boosting runs asynchronously, so the wait below allows more time than the battery waits.
        loader.batteryBoostLayout.performClick();
        MainLooper.idleUntil(() -> loader.batteryBoostFinishText.getText().toString().endsWith("background apps closed"), 20000, 100);
        assertTrue(loader.batteryBoostFinishText.getText().toString().endsWith("background apps closed"));
    }
}
