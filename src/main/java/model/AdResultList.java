/*
 * Gathers ads of any type into one list-backed hub row. It accepts single items or whole lists,
 * can shuffle them, and hands out the live list.
 */
package model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A hub row holding a list of ads (apps or content ads) shown together.
 */
public class AdResultList extends ContentItem {
    private final ArrayList<Object> appAdArrayList = new ArrayList<Object>();

    /** Adds one ad, or every item of a list. */
    public void setAppAdArrayData(Object data) {
        if (data instanceof List) {
            // List elements are added without type or null checks, so any nulls inside the list
            // are kept.
            appAdArrayList.addAll((List<?>) data);
        } else if (data != null) {
            // A null argument adds nothing.
            appAdArrayList.add(data);
        }
    }

    public void shuffleAppAdArray() {
        // Shuffles in place, so anyone already holding the list sees the new order.
        Collections.shuffle(appAdArrayList);
    }

    public boolean isListEmpty() {
        return appAdArrayList.isEmpty();
    }

    public ArrayList<Object> getAppAdArrayList() {
        // Returns the field itself, not a copy.
        return appAdArrayList;
    }
}
