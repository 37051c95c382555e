/*
 * Single callback reporting only whether a forced weather refresh succeeded.
 */
package weather.listener;

/** A forced weather refresh's end. */
public interface ForceWeatherListener {
    void onResponse(boolean success);
}
