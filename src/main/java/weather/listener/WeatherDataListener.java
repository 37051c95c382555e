/*
 * Single callback carrying a success flag and the PlaceDataResult to show.
 */
package weather.listener;

import weather.data.PlaceDataResult;

/** A place's weather, fresh or cached (success false). */
public interface WeatherDataListener {
    void onResponse(boolean success, PlaceDataResult result);
}
