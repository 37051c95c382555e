/*
 * Works on the PlaceDataManager singleton directly: insertion results, list order, reordering by
 * swapped ids and the home choice. It also checks the due flag from getLastUpdateTime before and
 * after weather is stored, and that stored weather is carried into the place.
 */
package weather2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import weather.data.PlaceData;
import weather.data.PlaceDataResult;

/** The place store's rules: refusals, the current location first, home, reordering, and when weather is due. */
@RunWith(RobolectricTestRunner.class)
public class PlaceDataManagerTest {

    /**
     * Maps places to their keys in list order, so an expected order can be compared as one string.
     */
    private static List<String> keys(List<PlaceData> places) {
        List<String> keys = new ArrayList<>();
        for (PlaceData place : places) keys.add(place.getKey());
        return keys;
    }

    @Test
    public void placesAreRefusedKeptInOrderAndReordered() {
        PlaceDataManager store = PlaceDataManager.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(PlaceDataManager.INSERT_OK, store.insertUserPlaceData("seoul", "Seoul", 37.56, 126.97, 60, 127, "Asia/Seoul"));
        assertEquals(PlaceDataManager.INSERT_EXISTS, store.insertUserPlaceData("seoul", "Seoul", 37.56, 126.97, 60, 127, "Asia/Seoul"));
        // seoul plus MAX_USER_PLACES - 1 more places fill the store, so the next insert is refused
        // as full.
        for (int i = 1; i < PlaceDataManager.MAX_USER_PLACES; i++) store.insertUserPlaceData("p" + i, "P" + i, 35, 128, 1, 1, "Asia/Seoul");
        assertEquals(PlaceDataManager.INSERT_FULL, store.insertUserPlaceData("busan", "Busan", 35.1, 129.0, 98, 76, "Asia/Seoul"));
        // The current place is added beyond the user limit and is expected first in the list.
        store.updateCurPlaceData("Here", 37.5, 127.0, 61, 126);

        ArrayList<PlaceData> places = store.getUserPlaceData();
        assertEquals(PlaceDataManager.CUR_PLACE_KEY, places.get(0).getKey());
        assertEquals("seoul", places.get(1).getKey());

        PlaceData first = places.get(1), second = places.get(2);
        long id = first.getId();
        // Order follows the id. Exchanging the two ids and passing both rows to swipePlaceData
        // puts p1 ahead of seoul.
        first.setId(second.getId());
        second.setId(id);
        ArrayList<PlaceData> swapped = new ArrayList<>();
        swapped.add(first);
        swapped.add(second);
        store.swipePlaceData(swapped);
        assertEquals("[curPlaceKey, p1, seoul]", keys(store.getUserPlaceData().subList(0, 3)).toString());

        // The last updateHome wins, and the screen place key follows the home.
        store.updateHome("p1");
        store.updateHome("seoul");
        assertEquals("seoul", store.getScreenPlaceKey());
    }

    @Test
    public void weatherIsDueUntilKeptThenCarriedIntoThePlace() {
        PlaceDataManager store = PlaceDataManager.getInstance(RuntimeEnvironment.getApplication());
        store.insertUserPlaceData("jeju", "Jeju", 33.5, 126.5, 52, 38, "Asia/Seoul");
        // A place with no kept weather is reported as due.
        assertTrue(store.getLastUpdateTime(false, "jeju"));

        PlaceDataResult weather = new PlaceDataResult();
        weather.setCurTemp(12.5f);
        weather.setWeatherStateCode(3);
        weather.setSunrise("0731");
        store.insertScreenWeatherData("jeju", weather, 52, 38, "Asia/Seoul");

        // Once weather is kept, the false form reports it as not due while the true form still
        // reports due. The kept values, such as 12.5 and the sunrise text "0731", are read back
        // from the place unchanged.
        assertEquals(false, store.getLastUpdateTime(false, "jeju"));
        assertEquals(true, store.getLastUpdateTime(true, "jeju"));
        assertEquals(12.5f, store.getPlaceData("jeju").getCurTemp(), 0f);
        assertEquals("0731", store.getSunrise("jeju"));
    }
}
