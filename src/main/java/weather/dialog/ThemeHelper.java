/*
 * Reads the dark-theme setting from SettingsDatabase.instance, answering false while that instance
 * is still null.
 */
package weather.dialog;

import database.SettingsDatabase;

/** Whether the user chose the dark theme (light until the settings are open). */
public class ThemeHelper {
    public static boolean isDarkTheme() {
        return SettingsDatabase.instance != null && SettingsDatabase.instance.isDarkTheme();
    }
}
