/*
 * Callback pair for air-flow data: a JsonObject on success, nothing on failure.
 */
package weather.listener;

import com.google.gson.JsonObject;

/** The air-flow animation data. */
public interface AirflowCallback {
    void onSuccess(JsonObject data);

    void onFailure();
}
