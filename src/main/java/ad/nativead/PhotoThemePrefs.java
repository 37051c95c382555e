package ad.nativead;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The photo-theme search's ban state: warnings for prohibited words, the last prohibited word
 * and text, and whether search was turned off.
 */
public class PhotoThemePrefs {
    private static PhotoThemePrefs instance;
    private final SharedPreferences preferences;

    public PhotoThemePrefs(Context context) {
        preferences = context.getSharedPreferences("photo_theme_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized PhotoThemePrefs getInstance(Context context) {
        if (instance == null) instance = new PhotoThemePrefs(context.getApplicationContext());
        return instance;
    }

    public boolean isAvailableSearchPhotoTheme() {
        return preferences.getBoolean("searchAvailable", true);
    }

    public void disableSearchPhotoTheme() {
        preferences.edit().putBoolean("searchAvailable", false).apply();
    }

    public void addWarningCountForSearchBan() {
        preferences.edit().putInt("banWarnings", getWarningCountForSearchBan() + 1).apply();
    }

    public int getWarningCountForSearchBan() {
        return preferences.getInt("banWarnings", 0);
    }

    public void setProhibitWordOfSearchPhotoTheme(String word) {
        preferences.edit().putString("prohibitWord", word).apply();
    }

    public String getProhibitWordOfSearchPhotoTheme() {
        return preferences.getString("prohibitWord", null);
    }

    public void setProhibitFullTextOfSearchPhotoTheme(String text) {
        preferences.edit().putString("prohibitFullText", text).apply();
    }

    public String getProhibitFullTextOfSearchPhotoTheme() {
        return preferences.getString("prohibitFullText", null);
    }
}
