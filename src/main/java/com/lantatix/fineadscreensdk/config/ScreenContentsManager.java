/*
 * Tracks each content category's database, using ConfigManager for the stored and server-side info
 * and ScreenCategoryDBLoader for downloads. The DB file is named after the category id. A category
 * counts as offered by the server when its server info has a non-empty download URL. A forced
 * update collects the selected categories that are offered and hands them to the loader in one
 * batch. Display names come from string resources and fall back to the raw id.
 */
package com.lantatix.fineadscreensdk.config;

import android.content.Context;
import android.text.TextUtils;

import com.lantatix.util.RManager;

import java.util.ArrayList;

/** Per-category content DB bookkeeping: its file name, whether the server offers it, forced updates, display names. */
public class ScreenContentsManager {
    private static ScreenContentsManager instance;
    private final Context context;

    private ScreenContentsManager(Context context) {
        this.context = context;
    }

    public static synchronized ScreenContentsManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        // The instance is rebuilt whenever a different application context arrives, so it never
        // keeps an old context.
        if (instance == null || instance.context != app) instance = new ScreenContentsManager(app);
        return instance;
    }

    /** The DB file of a category, the name its asset and its download are installed under. */
    public static String getDBFileName(String categoryId) {
        // For example, "news" becomes "news.db". A null id becomes "null.db" through string
        // concatenation.
        return categoryId + ".db";
    }

    public boolean isCategoryDBOnServer(String categoryId) {
        // A null or empty URL counts as not offered.
        return !TextUtils.isEmpty(ConfigManager.getInstance(context).getCategoryDBInfoServer(categoryId).getDBDownloadUrl());
    }

    /** Forgets the installed DB's info, so the next check downloads it again. */
    public void clearCategoryDBInfo(String categoryId) {
        ConfigManager.getInstance(context).setCategoryDBInfo(categoryId, null);
    }

    /** Downloads and installs the DB of every selected category that the server offers one for. */
    public void doUpdateDBForce(ScreenCategoryDBListener listener) {
        ArrayList<String> ids = new ArrayList<String>();
        for (String category : ConfigManager.getInstance(context).getSelectedContentsCategory()) {
            // Selected categories that have no server URL are skipped. When none are offered, the
            // loader gets an empty array.
            if (isCategoryDBOnServer(category)) ids.add(category);
        }
        ScreenCategoryDBLoader.getInstance(context).doUpdateDB(ids.toArray(new String[0]), listener);
    }

    /** The category's name for menus (string fassdk_screen_category_<id>), else the id itself. */
    public String getContentsCategoryName(String category) {
        // A resource ID of 0 means no such string exists. For example, category "idiom" looks up
        // "fassdk_screen_category_idiom" and, when that string is missing, shows "idiom".
        if (RManager.getStringID(context, "fassdk_screen_category_" + category) == 0) return category;
        return RManager.getText(context, "fassdk_screen_category_" + category);
    }
}
