/*
 * Seeds two saved places through PlaceDataManager and opens PlaceSearchActivity. Tapping Busan's
 * home button moves home there. Deleting Seoul goes through the confirm dialog's positive button.
 * Typing a search adds a found place and finishes the activity. row lays the RecyclerView out on
 * every call, so rows bound since the last call can be found.
 */
package weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.R;
import com.valdavia.weatherlibrary.activity.PlaceSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.MainLooper;
import testsupport.SharedStandIn;
import weather2.PlaceDataManager;

/** The saved places list; home moves on a tap, a delete asks first, and a searched place is added with its weather. */
@RunWith(RobolectricTestRunner.class)
public class SavedPlacesTest {

    @Test
    public void homeDeleteAndAdd() throws Exception {
        SharedStandIn.get();
        Context context = RuntimeEnvironment.getApplication();
        PlaceDataManager places = PlaceDataManager.getInstance(context);
        places.insertUserPlaceData("seoul", "Seoul, Jung-gu", 37.5636, 126.9976, 60, 127, "Asia/Seoul");
        places.insertUserPlaceData("busan", "Busan, Haeundae-gu", 35.1631, 129.1635, 98, 76, "Asia/Seoul");
        // Seoul starts as home, so the tap on Busan is what moves it.
        places.updateHome("seoul");

        PlaceSearchActivity activity = Robolectric.buildActivity(PlaceSearchActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_place_list);
        // Rows appear only after the activity loads and binds them, so the test polls until Busan
        // is there.
        MainLooper.idleUntil(() -> row(list, "Busan") != null, 5000, 50);

        row(list, "Busan").findViewById(R.id.ibtn_save_places_home).performClick();
        assertEquals("busan", places.getScreenPlaceKey());

        row(list, "Seoul").findViewById(R.id.btn_save_places_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Seoul is still stored while the dialog is open, which shows the delete waits for the
        // positive button.
        assertTrue("asked first", places.getPlaceData("seoul") != null);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainLooper.idleUntil(() -> row(list, "Seoul") == null, 5000, 50);
        assertEquals(null, places.getPlaceData("seoul"));

        ((EditText) activity.findViewById(R.id.et_place_search)).setText("jeju");
        // Setting the text starts the search; the test waits up to 10 s for a Jeju row among the
        // results.
        MainLooper.idleUntil(() -> row(list, "Jeju") != null, 10000, 50);
        row(list, "Jeju").performClick();
        MainLooper.idleUntil(activity::isFinishing, 10000, 50);
        // After Seoul's removal, index 1 of the user list is taken as the place just added, and
        // its weather must be stored with it.
        assertTrue("saved with its weather", places.getScreenWeatherData(places.getUserPlaceData().get(1).getKey()) != null);
        assertFalse(activity.isScreenMenu);
    }

    /** The list row whose name or address holds the text. */
    static View row(RecyclerView list, String text) {
        // Exact 1080 by 1920 specs let the RecyclerView lay out and add its row views; before
        // layout, getChildCount does not reflect newly bound rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Saved rows carry a name view and search rows an address view; a row may lack either
            // one, hence the null check.
            for (int id : new int[]{R.id.tv_save_places_name, R.id.tv_place_search_address}) {
                TextView label = child.findViewById(id);
                if (label != null && label.getText().toString().contains(text)) return child;
            }
        }
        return null;
    }
}
