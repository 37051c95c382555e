/*
 * Shows DarkModeDialog on a bare activity and follows its state through isDarkMode,
 * lightModeButton and titleView. Light is expected first, and a click on the dark row's container
 * switches the check and the title colour. On dismiss, darkModeDialogShow is expected in
 * WeatherPreferences.
 */
package weather.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lantatix.fineadscreensdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import weather2.WeatherPreferences;

/** The dark-mode dialog opens on the saved look, a tap on the other row switches it and its colours, and closing it marks it as seen. */
@RunWith(RobolectricTestRunner.class)
public class DarkModeDialogTest {

    @Test
    public void tapOnTheOtherRowSwitchesTheLook() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DarkModeDialog dialog = new DarkModeDialog(activity);
        dialog.show();
        assertTrue("the saved light look", dialog.lightModeButton.isChecked());
        assertFalse(dialog.isDarkMode());

        // The click goes to the row's container and not to the radio button, so the row itself
        // must switch the look.
        dialog.findViewById(R.id.radio_container_dark).performClick();
        assertTrue(dialog.isDarkMode());
        assertFalse(dialog.lightModeButton.isChecked());
        assertEquals(activity.getColor(R.color.fassdk_popup_title_text_3_dark), dialog.titleView.getCurrentTextColor());

        dialog.dismiss();
        // getBoolean defaults to false here, so the check passes only if dismiss wrote true.
        assertTrue(WeatherPreferences.getInstance(activity).getPreferences().getBoolean("darkModeDialogShow", false));
    }
}
