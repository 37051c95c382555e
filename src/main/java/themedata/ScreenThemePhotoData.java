/*
 * Plain public fields, set and read directly, that a theme keeps about its source photo.
 */
package themedata;

import com.lantatix.common.data.GSONData;

/** Where a photo theme's picture came from: the photo server's address and its type. */
public class ScreenThemePhotoData extends GSONData {
    public String originalUrl;
    public String mimeType;
}
