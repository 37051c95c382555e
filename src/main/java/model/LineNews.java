/*
 * Mutable bean for one ticker title, with its image, link and its own rolling cycle in
 * milliseconds; values are stored as given.
 */
package model;

/**
 * One title of the one-line news ticker.
 */
public class LineNews {
    private String title;
    private String imageUrl;
    private String linkUrl;
    /**
     * Defaults to 0 when never set, and no minimum is enforced here.
     */
    private int rollingCycleMillis;
    private String author;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getRollingCycleMillis() {
        return rollingCycleMillis;
    }

    public void setRollingCycleMillis(int rollingCycleMillis) {
        this.rollingCycleMillis = rollingCycleMillis;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
