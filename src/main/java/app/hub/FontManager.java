/*
 * Holds process-wide static settings (full-version and lock flags, typeface, app key, contents hub
 * key, Google ad id) that the getters expose. The initialize overloads overwrite these fields; the
 * context-taking ones also contact ConfigConnectionManager when no config time has been saved,
 * notify the listener, and then check the contents hub config. Fields keep their defaults, false
 * or null, until an initialize call runs.
 */
package app.hub;

import ads.network.ConfigConnectionManager;
import app.listener.ContentsHubListener;
import app.util.FontScaleWrapper;

import android.content.Context;
import android.graphics.Typeface;

@SuppressWarnings("unused")
public class FontManager {
    public static boolean fullVersion;
    public static boolean lockEnabled;
    public static Typeface typeface;
    public static String appKey;
    public static String cHubKey;
    public static String googleAdId;

    public static String getAppKey() {
        return appKey;
    }

    public static String getCHubKey() {
        return cHubKey;
    }

    public static String getGoogleAdId() {
        return googleAdId;
    }

    public static Typeface getTypeface() {
        return typeface;
    }

    public static boolean isFullVersion() {
        return fullVersion;
    }

    public static boolean isLockEnable() {
        return lockEnabled;
    }

    /**
     * use initialize(Context context, boolean isDefaultApp, Typeface typeface, String appKey, String cHubServiceKey, String googleAdId, ContentsHubListener listener);
     *
     * @param isDefaultApp - whether this is the full version
     * @param typeface - FontManager 에서 사용할 글꼴
     * @param cHubServiceKey - contents hub service key
     * @param googleAdId - Google AD key
     */
    @Deprecated
    public synchronized static void initialize(boolean isDefaultApp, Typeface typeface, String cHubServiceKey, String googleAdId) {
        // Leaves appKey unchanged, forces lockEnabled to true and skips the config work of the
        // context-taking overload.
        FontManager.fullVersion = isDefaultApp;
        FontManager.lockEnabled = true;
        FontManager.typeface = typeface;
        FontManager.cHubKey = cHubServiceKey;
        FontManager.googleAdId = googleAdId;
    }

    public synchronized static void initialize(Context context, boolean isDefaultApp, Typeface typeface, String appKey, String cHubServiceKey, String googleAdId, ContentsHubListener listener) {
        // Delegates with isLockApp set to true.
        FontManager.initialize(context, isDefaultApp, true, typeface, appKey, cHubServiceKey, googleAdId, listener);
    }

    public synchronized static void initialize(Context context, boolean isDefaultApp, boolean isLockApp, Typeface typeface, String appKey, String cHubServiceKey, String googleAdId, ContentsHubListener listener) {
        FontManager.fullVersion = isDefaultApp;
        FontManager.lockEnabled = isLockApp;
        FontManager.typeface = typeface;
        FontManager.appKey = appKey;
        FontManager.cHubKey = cHubServiceKey;
        FontManager.googleAdId = googleAdId;

        long lastSavedTime = AdConfigManager.createInstance(context).getLastSavedTime();
        // A last-saved time of zero or less means no config has been saved yet, the only case that
        // reaches ConfigConnectionManager here.
        if (lastSavedTime <= 0) {
            ConfigConnectionManager connectionManager = new ConfigConnectionManager(context);
            connectionManager.setFailureData(false);
        }

        // The listener is notified after the fields are set and before the contents hub check
        // below.
        if (listener != null) listener.onLoaded();

        // Check the contents hub config
        FontScaleWrapper.checkContentsHubConfig(context, false, null);
    }
}
