/*
 * Callback pair: a latitude and longitude on success, nothing on failure.
 */
package weather.listener;

/** A location lookup's end. */
public interface LocationCallback2 {
    void onSuccess(double lat, double lng);

    void onFailure();
}
