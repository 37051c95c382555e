/*
 * Holds one item's id together with whether it is bookmarked, with plain getters, setters and a
 * toString for logging; the no-argument constructor keeps the defaults.
 */
package com.lantatix.fineadscreensdk.screen.loader.bravolor.model;

public class BravolorBookmarkModel {
    /**
     * Starts at -1 and stays there until setId or the two-argument constructor assigns an id.
     */
    public int id = -1;

    public boolean isBookmark = false;

    public int getId() {
        return id;
    }

    public boolean isBookmark() {
        return isBookmark;
    }

    public void setBookmark(boolean bookmark) {
        isBookmark = bookmark;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "BravolorBookmarkModel{" +
            "id=" + id +
            ", isBookmark=" + isBookmark +
            '}';
    }

    public BravolorBookmarkModel() {
    }

    public BravolorBookmarkModel(int id, boolean isBookmark) {
        this.id = id;
        this.isBookmark = isBookmark;
    }
}
