/*
 * Extends the base description so that code taking that type accepts it while it carries the
 * source photo.
 */
package themedata;

import com.jalvano.feature.data.ThemeDescript;

/** A lock-screen theme's description: the theme library's one plus the photo it was made from. */
public class ThemeDescript2 extends ThemeDescript {
    public ScreenThemePhotoData screenThemePhotoData;
}
