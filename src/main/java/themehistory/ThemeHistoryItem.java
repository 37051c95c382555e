/*
 * Plain public fields added to the base history entry; they are set and read directly, with no
 * checks.
 */
package themehistory;

import com.jalvano.feature.data.ThemeHistory;

/**
 * A lock-screen theme the user applied: its picture is kept under the app's files (thumbImage),
 * with where it came from (the photo server's address, or empty for a gallery or camera picture)
 * and its type.
 */
public class ThemeHistoryItem extends ThemeHistory {
    public String originalUrl;
    public String mimeType;
    public long appliedTime;
}
