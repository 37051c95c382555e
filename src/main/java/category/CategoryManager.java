/*
 * Keeps the lock screen's content category and turns a category name into a new
 * ScreenContentsLoader. The current category lives in memory and in the screen_category
 * preferences. getCurrentCategory falls back to the saved value and then to the first category
 * selected in ConfigManager. getCurrentLoader and moveToNextCategory index into that selected
 * list, so a category that is no longer selected counts as the first. getScreenContentsLoader also
 * sets the in-memory category, while only setCurrentCategory saves it.
 */
package category;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.fineadscreensdk.config.Constants;
import com.lantatix.fineadscreensdk.screen.loader.ScreenContentsLoader;
import com.lantatix.fineadscreensdk.screen.loader.album.AlbumContentsLoader;
import com.lantatix.fineadscreensdk.screen.loader.braneto.BranetoContentsLoader;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.BravolorContentsLoader;
import com.lantatix.fineadscreensdk.screen.loader.domestictravel.DomesticTravelContentsLoader;
import com.lantatix.fineadscreensdk.screen.loader.health.HealthContentsLoader;
import com.lantatix.fineadscreensdk.screen.loader.humor.HumorContentsLoader;
import com.lantatix.fineadscreensdk.screen.loader.idiom.IdiomContentsLoader;
import com.lantatix.fineadscreensdk.screen.loader.news.NewsContentsLoader;
import com.lantatix.fineadscreensdk.screen.loader.optimizer.OptimizerContentsLoader;
import com.lantatix.fineadscreensdk.screen.loader.todo.TodoContentsLoader;
import com.lantatix.fineadscreensdk.screen.loader.weather.WeatherContentsLoader;

import java.util.ArrayList;

/**
 * The lock screen's loader factory: a loader per content category, the current category (kept
 * across starts) and, for automatic loads, a walk through the app's selected categories that
 * starts at the current one and moves on when a load fails.
 */
public class CategoryManager {
    private static final String PREFS = "screen_category";
    private static final String KEY_CURRENT = "currentCategory";

    private final Context context;
    private final SharedPreferences preferences;
    /**
     * Null until a category is set in memory. Once set, getCurrentCategory returns it without
     * checking that it is still selected.
     */
    private String currentCategory;

    public CategoryManager(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The category on screen: the one last shown if it is still selected, else the first selected. */
    public String getCurrentCategory() {
        if (currentCategory != null) return currentCategory;
        ArrayList<String> categories = ConfigManager.getInstance(context).getSelectedContentsCategory();
        String saved = preferences.getString(KEY_CURRENT, "");
        // A saved category that has since been deselected is ignored; with nothing selected, the
        // result is an empty string.
        if (categories.contains(saved)) return saved;
        return categories.isEmpty() ? "" : categories.get(0);
    }

    public void setCurrentCategory(String category) {
        currentCategory = category;
        // Saved with apply, so a later CategoryManager starts from it.
        preferences.edit().putString(KEY_CURRENT, category).apply();
    }

    /** The loader for the current category (the first selected one when it is no longer selected). */
    public ScreenContentsLoader getCurrentLoader() {
        ArrayList<String> categories = ConfigManager.getInstance(context).getSelectedContentsCategory();
        if (categories.isEmpty()) return null;
        // getScreenContentsLoader also makes the chosen category current, so a deselected current
        // category is replaced here by the first selected one.
        return getScreenContentsLoader(categories.get(currentIndex(categories)));
    }

    /** Moves the walk on to the next selected category, after an automatic load failed or timed out. */
    public void moveToNextCategory() {
        ArrayList<String> categories = ConfigManager.getInstance(context).getSelectedContentsCategory();
        if (categories.isEmpty()) return;
        currentCategory = categories.get((currentIndex(categories) + 1) % categories.size());
    }

    /** Where the current category stands among the selected ones; the first when it is not among them. */
    private int currentIndex(ArrayList<String> categories) {
        // indexOf gives -1 for a category not in the list, and max turns that into 0.
        return Math.max(0, categories.indexOf(getCurrentCategory()));
    }

    /** A new loader for a category; null for one that this build has no loader for. */
    public ScreenContentsLoader getScreenContentsLoader(String category) {
        // An empty or null name gives null without touching the current category.
        if (TextUtils.isEmpty(category)) return null;
        // Set before the switch, so even a category without a loader becomes current.
        currentCategory = category;
        ScreenContentsLoader loader;
        // A switch on strings needs the Constants values to be compile-time constants. Each call
        // makes a new loader; none is cached.
        switch (category) {
            case Constants.CONTENTS_CATEGORY_NEWS: loader = new NewsContentsLoader(context); break;
            case Constants.CONTENTS_CATEGORY_HEALTH: loader = new HealthContentsLoader(context); break;
            case Constants.CONTENTS_CATEGORY_OPTIMIZATION: loader = new OptimizerContentsLoader(context); break;
            case Constants.CONTENTS_CATEGORY_WEATHER: loader = new WeatherContentsLoader(context); break;
            case Constants.CONTENTS_CATEGORY_TODO: loader = new TodoContentsLoader(context); break;
            case Constants.CONTENTS_CATEGORY_ALBUM: loader = new AlbumContentsLoader(context); break;
            // The humor and domestic travel loaders also take the category's settings from
            // ConfigManager.
            case Constants.CONTENTS_CATEGORY_HUMOR: loader = new HumorContentsLoader(context, ConfigManager.getInstance(context).getContentsConfig(category)); break;
            case Constants.CONTENTS_CATEGORY_BRAVOLOR: loader = new BravolorContentsLoader(context); break;
            case Constants.CONTENTS_CATEGORY_IDIOM: loader = new IdiomContentsLoader(context); break;
            case Constants.CONTENTS_CATEGORY_BRANETO: loader = new BranetoContentsLoader(context); break;
            case Constants.CONTENTS_CATEGORY_DOMESTIC_TRIP: loader = new DomesticTravelContentsLoader(context, ConfigManager.getInstance(context).getContentsConfig(category)); break;
            default: return null;
        }
        // The loader is told the same category string that chose it.
        loader.setContentsCategory(category);
        return loader;
    }
}
