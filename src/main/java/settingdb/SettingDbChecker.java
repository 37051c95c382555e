/*
 * Takes the application context so it can be held without keeping an activity alive, and turns any
 * failure of opening the settings database into a log entry.
 */
package settingdb;

import android.content.Context;

import com.lantatix.util.LogUtil;

import database.SettingsDatabase;

/** Creates the settings DB, or upgrades it, before the SDK's first use. */
public class SettingDbChecker {
    private final Context context;

    public SettingDbChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Opening the DB for writing runs its onCreate or onUpgrade. */
    public void doDBCheckAndUpdateSettingDB() {
        try {
            SettingsDatabase.getDatabase(context).getWritableDatabase();
        } catch (Exception e) {
            // A failure is only logged; the caller carries on.
            LogUtil.printStackTrace(e);
        }
    }
}
