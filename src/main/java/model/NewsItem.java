/*
 * Mutable bean whose string contentsType and panelType together say what kind of entry it is. It
 * also carries article fields such as URL, title, thumbnails, author and publish time. AppAdData
 * and VideoDataHolder extend it to act as panel containers. Because Gson reads and writes the
 * fields directly, renaming a field changes the JSON handed between screens.
 */
package model;

/**
 * A news article or panel entry of the contents hub (from the news server's panels and
 * contents); serialised with Gson when handed between screens.
 */
public class NewsItem {
    private String contentsType;
    private String panelType;
    private String newsUrl;
    private String newsTitle;
    private String thumbnail;
    /**
     * thumbnail and thumbnail144 are separate strings, and neither is derived from the other.
     */
    private String thumbnail144;
    private String author;
    private String contentsPubTime;
    private String urlSecondary;
    /**
     * Both ints default to 0. VideoDataHolder sets them only when the source has the key, so a
     * missing value reads as 0.
     */
    private int playTimeSec;
    private int layoutType;
    private String placement;
    private String categoryName;
    private int newsId;
    private String newsContents;
    /**
     * VideoDataHolder sets this to true for each video it parses; every other item keeps false
     * unless a caller sets it.
     */
    private boolean video;
    /**
     * Starts false. As a plain field it travels with the item whenever the item is serialised.
     */
    private boolean adLoaded;

    public String getContentsType() {
        return contentsType;
    }

    public void setContentsType(String contentsType) {
        this.contentsType = contentsType;
    }

    public String getPanelType() {
        return panelType;
    }

    public void setPanelType(String panelType) {
        this.panelType = panelType;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getThumbnail144() {
        return thumbnail144;
    }

    public void setThumbnail144(String thumbnail144) {
        this.thumbnail144 = thumbnail144;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getContentsPubTime() {
        return contentsPubTime;
    }

    public void setContentsPubTime(String contentsPubTime) {
        this.contentsPubTime = contentsPubTime;
    }

    public String getUrlSecondary() {
        return urlSecondary;
    }

    public void setUrlSecondary(String urlSecondary) {
        this.urlSecondary = urlSecondary;
    }

    public int getPlayTimeSec() {
        return playTimeSec;
    }

    public void setPlayTimeSec(int playTimeSec) {
        this.playTimeSec = playTimeSec;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public String getPlacement() {
        return placement;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }

    public void setNewsContents(String newsContents) {
        this.newsContents = newsContents;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    public void setAdLoaded(boolean adLoaded) {
        this.adLoaded = adLoaded;
    }
}
