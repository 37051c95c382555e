/*
 * Mutable ContentItem subclass for one content ad card. It inherits the row type, sub type and
 * platform id, and adds campaign data filled through setters without validation.
 */
package model;

/**
 * A content ad (card) of the hub: its campaign, texts, images, link and points.
 */
public class ContentAdItem extends ContentItem {
    /**
     * contentID is a long and reads 0 until set.
     */
    private long contentID;
    private String contentTitle;
    private String contentMemo;
    private String categoryName;
    private String imageUrl;
    /**
     * imageUrl and largeImageUrl are independent, and neither falls back to the other when null.
     */
    private String largeImageUrl;
    private String linkUrl;
    /**
     * campaignType, clickPoint and currentPoint are plain ints with no range checks, and unset
     * they read as 0.
     */
    private int campaignType;
    private int clickPoint;
    private int currentPoint;
    /**
     * registerDate and expireDate are kept as the strings they were given. Nothing here parses or
     * compares them, so any date ordering or expiry test has to happen elsewhere.
     */
    private String registerDate;
    private String expireDate;

    public long getContentID() { return contentID; }

    public void setContentID(long contentID) { this.contentID = contentID; }

    public String getContentTitle() { return contentTitle; }

    public void setContentTitle(String contentTitle) { this.contentTitle = contentTitle; }

    public String getContentMemo() { return contentMemo; }

    public void setContentMemo(String contentMemo) { this.contentMemo = contentMemo; }

    public String getCategoryName() { return categoryName; }

    public void setCategoryName(String categoryName) { this.categoryName = categoryName; }

    public String getImageUrl() { return imageUrl; }

    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }

    public String getLargeImageUrl() { return largeImageUrl; }

    public void setLargeImageUrl(String largeImageUrl) { this.largeImageUrl = largeImageUrl; }

    public String getLinkUrl() { return linkUrl; }

    public void setLinkUrl(String linkUrl) { this.linkUrl = linkUrl; }

    public int getCampaignType() { return campaignType; }

    public void setCampaignType(int campaignType) { this.campaignType = campaignType; }

    public int getClickPoint() { return clickPoint; }

    public void setClickPoint(int clickPoint) { this.clickPoint = clickPoint; }

    public int getCurrentPoint() { return currentPoint; }

    public void setCurrentPoint(int currentPoint) { this.currentPoint = currentPoint; }

    public String getRegisterDate() { return registerDate; }

    public void setRegisterDate(String registerDate) { this.registerDate = registerDate; }

    public String getExpireDate() { return expireDate; }

    public void setExpireDate(String expireDate) { this.expireDate = expireDate; }
}
