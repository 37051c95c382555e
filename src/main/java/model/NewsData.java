/*
 * Mutable ContentItem subclass for one news row. It can share a list with ads and grid rows while
 * carrying its own title, author, image and link.
 */
package model;

/**
 * A news row of the legacy hub list and the lock-screen news pages, from a news platform.
 */
public class NewsData extends ContentItem {
    /**
     * All four strings start null and are stored as given by the setters, with no trimming or
     * checks.
     */
    private String title;
    private String author;
    private String imgUrl;
    private String newsUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }
}
