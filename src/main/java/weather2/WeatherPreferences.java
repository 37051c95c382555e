/*
 * Lazily creates one shared holder for a private preference file and its editor; later getInstance
 * calls ignore their context. Callers read through the preferences and write through the one
 * shared editor.
 */
package weather2;

import android.content.Context;
import android.content.SharedPreferences;

import com.lantatix.util.LogUtil;

public class WeatherPreferences {

    public static WeatherPreferences instance = null;

    public SharedPreferences preferences = null;
    public SharedPreferences.Editor preferencesEditor = null;

    public static WeatherPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new WeatherPreferences(context);
        }
        return instance;
    }


    public WeatherPreferences(Context context) {
        try {
            preferences = context.getSharedPreferences("weatherSharedV2", Context.MODE_PRIVATE);
            if (preferences != null) {
                // The editor is created once and reused. This apply on an empty editor writes
                // nothing, so callers must apply or commit their own changes.
                preferencesEditor = preferences.edit();
                preferencesEditor.apply();
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public SharedPreferences.Editor getPreferencesEditor() {
        return preferencesEditor;
    }
}
