/*
 * Reports a place search: the places found, or onFailure with no detail.
 */
package callback;

import java.util.ArrayList;
import weather.data.PlaceData;

/** The places a search found. */
public interface PlaceSearchCallback {
    void onSuccess(ArrayList<PlaceData> places);

    void onFailure();
}
