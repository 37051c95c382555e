/*
 * Builds the intent for WeatherContentsActivity, carrying a page position and a flag for being
 * opened from the lock screen, and starts it. Every entry point opens page 0, except the
 * three-argument startActivity, which is the only one that takes a page.
 */
package weather;

import android.content.Context;
import android.content.Intent;

import com.valdavia.weatherlibrary.activity.WeatherContentsActivity;

/** Opens the weather detail pages, at a place's page; fromScreen tells that the lock screen opened them. */
public class WeatherActivityLauncher {

    public static Intent getStartActivityIntent(Context context, boolean fromScreen) {
        return getStartActivityIntent(context, 0, fromScreen);
    }

    private static Intent getStartActivityIntent(Context context, int pagePosition, boolean fromScreen) {
        // NEW_TASK lets a non-Activity context start the screen; CLEAR_TOP with SINGLE_TOP reuses
        // a running instance and removes screens above it, instead of stacking a second one.
        return new Intent(context, WeatherContentsActivity.class)
                .putExtra(WeatherContentsActivity.EXTRA_PAGE_POSITION, pagePosition)
                .putExtra(WeatherContentsActivity.EXTRA_FROM_SCREEN, fromScreen)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    public static void startActivity(Context context) {
        startActivity(context, 0, false);
    }

    public static void startActivity(Context context, boolean fromScreen) {
        startActivity(context, 0, fromScreen);
    }

    public static void startActivity(Context context, int pagePosition, boolean fromScreen) {
        context.startActivity(getStartActivityIntent(context, pagePosition, fromScreen));
    }
}
