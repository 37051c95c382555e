/*
 * Plain mutable bean for one app ad, filled field by field through setters with no validation. The
 * strings stay null and the numbers stay zero until they are set.
 */
package model;

/**
 * A recommended app of the CPI feeds (finewords, pubnative).
 */
public class AppAdItem {
    private String adLinkUrl;
    private String iconImage;
    private String appName;
    private String adTitle;
    /**
     * adId, adGroupId and adPrice all start at zero. An item whose setters were never called
     * therefore looks the same as one explicitly set to zero.
     */
    private int adId;
    private String appPackageName;
    private String adProviderId;
    private int adGroupId;
    private double adPrice;
    private String authorName;
    private String appDescription;
    /**
     * Starts false until setAdvertisement is called.
     */
    private boolean advertisement;

    public String getAdLinkUrl() {
        return adLinkUrl;
    }

    /**
     * Setters store values exactly as given, including null or empty strings.
     */
    public void setAdLinkUrl(String adLinkUrl) {
        this.adLinkUrl = adLinkUrl;
    }

    public String getIconImage() {
        return iconImage;
    }

    public void setIconImage(String iconImage) {
        this.iconImage = iconImage;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public void setAdProviderId(String adProviderId) {
        this.adProviderId = adProviderId;
    }

    public void setAdGroupId(int adGroupId) {
        this.adGroupId = adGroupId;
    }

    public void setAdPrice(double adPrice) {
        this.adPrice = adPrice;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setAppDescription(String appDescription) {
        this.appDescription = appDescription;
    }

    public void setAdvertisement(boolean advertisement) {
        this.advertisement = advertisement;
    }
}
