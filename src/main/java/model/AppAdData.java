/*
 * Extends NewsItem so the panel can sit in a news feed, with its apps kept in one growing list.
 */
package model;

import java.util.ArrayList;

/**
 * The recommended-apps panel of the category feed: the apps it shows.
 */
public class AppAdData extends NewsItem {
    private final ArrayList<AppAdItem> appAdArrayList = new ArrayList<AppAdItem>();

    public void setAppAdData(AppAdItem item) {
        // Appends without a null or duplicate check.
        appAdArrayList.add(item);
    }

    public boolean isListEmpty() {
        return appAdArrayList.isEmpty();
    }

    public ArrayList<AppAdItem> getAppAdArrayList() {
        return appAdArrayList;
    }
}
