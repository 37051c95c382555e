/*
 * Starts a PlaceSearchManager with a callback that stores each result list, searches for Busan and
 * waits until a list arrives. It then checks the first place's address, latitude and key.
 */
package weather2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import callback.PlaceSearchCallback;
import testsupport.MainLooper;
import testsupport.SharedStandIn;
import weather.data.PlaceData;

/** A typed place is found through the address service, its lot number dropped, its position kept. */
@RunWith(RobolectricTestRunner.class)
public class PlaceSearchManagerTest {

    @Test
    public void placeIsFoundWithItsPosition() throws Exception {
        SharedStandIn.get();
        List<ArrayList<PlaceData>> found = new ArrayList<>();
        PlaceSearchManager search = new PlaceSearchManager(RuntimeEnvironment.getApplication(), new PlaceSearchCallback() {
            @Override
            public void onSuccess(ArrayList<PlaceData> places) {
                // A copy is stored, so later changes to the list the manager passed do not alter
                // what the test checks.
                found.add(new ArrayList<>(places));
            }

            @Override
            public void onFailure() {
            }
        }, true);

        search.searchPlace("Busan", true);
        MainLooper.idleUntil(() -> !found.isEmpty(), 10000, 50);

        PlaceData place = found.get(0).get(0);
        assertEquals("Busan, Haeundae-gu", place.getAddress());
        // Within 1e-6, the latitude must be the service's position unchanged.
        assertEquals(35.1631, place.getLatitude(), 1e-6);
        assertEquals("busan", place.getKey());
    }
}
