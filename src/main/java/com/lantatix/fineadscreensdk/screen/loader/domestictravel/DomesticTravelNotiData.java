/*
 * Plain mutable holder of four strings with getters and setters; every field stays null until set.
 */
package com.lantatix.fineadscreensdk.screen.loader.domestictravel;

/** A travel place as the content notification shows it, with the search page it links to. */
public class DomesticTravelNotiData {
    private String title;
    private String address;
    private String imageUrl;
    /**
     * Address the notification links to; it is stored as given, with no check or parsing here.
     */
    private String linkUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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
}
