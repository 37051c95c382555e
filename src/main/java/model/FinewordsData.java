/*
 * Gson fills the fields directly, so the reply's keys must match these field names. Nothing here
 * sets them in any other way.
 */
package model;

import java.util.List;

/**
 * The FineWords CPC feed's answer: a result code and message and the ads, read with Gson.
 */
public class FinewordsData {
    private int resultCode;
    private String resultMsg;
    /**
     * Stays null when the reply carries no ads array, so it must be checked before iterating.
     */
    private List<AdItem> ads;

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public List<AdItem> getAds() {
        return ads;
    }

    /** One CPC ad: its title, image and click URL. */
    public static class AdItem extends ContentItem {
        /**
         * The class extends ContentItem, so an ad can be placed straight into a hub list.
         */
        private String adTitle;
        private String imgUrl;
        private String clickUrl;

        public String getAdTitle() {
            return adTitle;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getClickUrl() {
            return clickUrl;
        }
    }
}
