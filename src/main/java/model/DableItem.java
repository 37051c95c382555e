/*
 * Has no setters, so its values only arrive through Gson's field reading. Each one is null when
 * the JSON lacks it.
 */
package model;

/**
 * A Dable content ad row, read with Gson from the Dable ad JSON.
 */
public class DableItem extends ContentItem {
    private String link;
    private String title;
    private String thumbnail;

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
