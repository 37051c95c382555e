/*
 * Wraps one private SharedPreferences file named by the caller and keeps three boolean flags in
 * it, each false until set. Setters write with apply, so reads in this process see the new value
 * at once while the disk write finishes in the background.
 */
package base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named SharedPreferences file, with the flags a content database keeps about its one-time
 * steps: whether old preferences were copied into it and whether its user tables were made.
 */
public class PreferenceBase {

    /**
     * The key names are fixed, so two PreferenceBase objects opened on the same file name share
     * these flags.
     */
    public static final String KEY_IS_COPY_PREFERENCE = "IS_COPY_PREFERENCE";
    public static final String KEY_IS_CREATED_NEW_TABLE = "IS_CREATED_NEW_TABLE";
    public static final String KEY_IS_CREATED_USER_TABLE = "IS_CREATED_USER_TABLE";

    /**
     * Exposed for keys other than the three flags; getSharedPreferences returns this same object.
     */
    public final SharedPreferences preferences;

    public PreferenceBase(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public SharedPreferences getSharedPreferences() {
        return preferences;
    }

    public boolean isCopyPreference() {
        return preferences.getBoolean(KEY_IS_COPY_PREFERENCE, false);
    }

    public void setIsCopyPreference(boolean copied) {
        preferences.edit().putBoolean(KEY_IS_COPY_PREFERENCE, copied).apply();
    }

    public boolean isCreatedNewTable() {
        return preferences.getBoolean(KEY_IS_CREATED_NEW_TABLE, false);
    }

    public void setIsCreatedNewTable(boolean created) {
        preferences.edit().putBoolean(KEY_IS_CREATED_NEW_TABLE, created).apply();
    }

    public boolean isCreatedUserTable() {
        return preferences.getBoolean(KEY_IS_CREATED_USER_TABLE, false);
    }

    public void setIsCreatedUserTable(boolean created) {
        preferences.edit().putBoolean(KEY_IS_CREATED_USER_TABLE, created).apply();
    }
}
