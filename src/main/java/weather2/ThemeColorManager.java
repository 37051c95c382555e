package weather2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;

import com.lantatix.common.util.ResourceLoader;

import database.SettingsDatabase;

/**
 * 사용자가 다크 모드를 사용하는 지 판단하고
 * 그에 따라서 Light / Dark Color 를 처리해주는 매니저
 */
public class ThemeColorManager {
    /**
     * Holds a resource loader and database built from the first Context, so getInstance should be
     * given a long-lived context.
     */
    @SuppressLint("StaticFieldLeak")
    public static ThemeColorManager instance = null;

    public static ThemeColorManager getInstance(Context context) {
        if(instance == null)
            instance = new ThemeColorManager(context);
        return instance;
    }

    public boolean darkMode;

    public final ResourceLoader resourceLoader;
    public final SettingsDatabase database;

    public ThemeColorManager(Context context) {
        this.resourceLoader = ResourceLoader.createInstance(context);
        this.database = SettingsDatabase.getDatabase(context);
    }

    /**
     * DarkMode 가 사용자에게 허용 되었는 지 확인하고 허용되었다면
     * darkColorName 색을 반환 한다.
     *
     * @param colorName Color Name in R.color
     * @return  Color
     */
    public int getModeColor(String colorName) {
        return getModeColor(colorName, "_dk");
    }

    /**
     * DarkMode 가 사용자에게 허용 되었는 지 확인하고 허용되었다면
     * darkColorName 색을 반환 한다.
     *
     * @param colorName Color Name in R.color
     * @param darkModeSuffix  Dark Mode 에 사용할 컬러 이름에 접미사
     * @return  Color
     */
    public int getModeColor(String colorName, String darkModeSuffix) {
        // Throws if the light colour name does not exist; only the dark variant lookup is guarded.
        int lightModeColor = resourceLoader.getColor(colorName);
        int darkModeColor = lightModeColor;
        try {
            // A missing dark variant falls back to the light colour.
            darkModeColor = resourceLoader.getColor(colorName + darkModeSuffix);
        } catch (Resources.NotFoundException ignore) {
        }

        // The theme is read from the database on every call, so isDarkMode only reflects the last
        // getModeColor call.
        darkMode = database.isDarkTheme();
        return darkMode ? darkModeColor : lightModeColor;
    }

    /**
     * DarkMode 가 허용 되었는 지 확인하고
     * 허용되었다면 darkColor 를 반환하고
     * 아니면 lightColor 반환
     *
     * @param lightColor    Light Mode Color
     * @param darkColor     Dark Mode Color
     * @return  Color
     */
    public int getModeColor(int lightColor, int darkColor) {
        darkMode = database.isDarkTheme();
        return darkMode ? darkColor : lightColor;
    }

    public boolean isDarkMode() {
        return darkMode;
    }
}
