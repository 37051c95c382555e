/*
 * Keeps a grid of at most MAX_SIZE items in which news stays together at the front, in insertion
 * order, and ads follow. News is inserted at a running index and ads are appended.
 */
package model;

import java.util.ArrayList;

/**
 * A grid row of the legacy hub list: up to eight small items, news first and ads after them.
 */
public class GroupItem extends ContentItem {
    public static final int MAX_SIZE = 8;

    private final ArrayList<ContentItem> smallSizeList = new ArrayList<ContentItem>();
    /**
     * The index where the next news item goes; this class only ever raises it.
     */
    private int newsCount = 0;

    public ArrayList<ContentItem> getSmallSizeList() {
        return smallSizeList;
    }

    public ContentItem getSmallSizeList(int index) {
        return smallSizeList.get(index);
    }

    /** Appends a news item, or adds an ad (isAd); a full grid takes nothing more. */
    public void setSmallSizeList(ContentItem item, boolean isAd) {
        // Once size reaches MAX_SIZE (8), further items of either kind are silently dropped.
        if (smallSizeList.size() < MAX_SIZE) {
            if (isAd) {
                smallSizeList.add(item);
            } else {
                // Example: with N1 and A1 present, newsCount is 1, so adding N2 inserts at index
                // 1, giving N1, N2, A1.
                smallSizeList.add(newsCount++, item);
            }
        }
    }
}
