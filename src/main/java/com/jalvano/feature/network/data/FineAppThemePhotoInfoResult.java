/*
 * Models a theme photo info response: an envelope of result code and message around a Data block
 * that groups recommended still and GIF images, a keyword rank list, and banners. Every field maps
 * to a JSON key through SerializedName and Expose. Banner alone is static and Parcelable, so
 * banner objects can be passed through a Parcel independently of the rest of the response. Its
 * constructor and writeToParcel must read and write the same fields in the same order.
 */
package com.jalvano.feature.network.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lantatix.common.data.GSONData;

import java.util.List;

public class FineAppThemePhotoInfoResult extends GSONData {
    @SerializedName("data")
    @Expose
    private Data data;
    @SerializedName("resultCode")
    @Expose
    private Integer resultCode;
    @SerializedName("resultMsg")
    @Expose
    private String resultMsg;

    public Data getData() {
        return data;
    }

    public Integer getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    /**
     * Payload grouping the three sections; any list stays null when its key is missing from the
     * JSON.
     */
    public class Data extends GSONData{

        @SerializedName("recommendedImages")
        @Expose
        private RecommendedImages recommendedImages;
        @SerializedName("themeKeywordRank")
        @Expose
        private List<ThemeKeywordRank> themeKeywordRank = null;
        @SerializedName("banners")
        @Expose
        private List<Banner> banners = null;

        public List<Banner> getBanners() {
            return banners;
        }

        public RecommendedImages getRecommendedImages() {
            return recommendedImages;
        }

        public List<ThemeKeywordRank> getThemeKeywordRank() {
            return themeKeywordRank;
        }

        public void setBanners(List<Banner> banners) {
            this.banners = banners;
        }

        public void setRecommendedImages(RecommendedImages recommendedImages) {
            this.recommendedImages = recommendedImages;
        }

        public void setThemeKeywordRank(List<ThemeKeywordRank> themeKeywordRank) {
            this.themeKeywordRank = themeKeywordRank;
        }
    }

    /**
     * Banner with an id, an image URL and a link URL; the nullable Integer id needs a presence
     * byte when parcelled.
     */
    public static class Banner extends GSONData implements Parcelable {

        @SerializedName("bannerId")
        @Expose
        private Integer bannerId;
        @SerializedName("imageUrl")
        @Expose
        private String imageUrl;
        @SerializedName("linkUrl")
        @Expose
        private String linkUrl;



        public Integer getBannerId() {
            return bannerId;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setBannerId(Integer bannerId) {
            this.bannerId = bannerId;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        /**
         * Reads back in exactly the order writeToParcel wrote: presence byte, optional int, image
         * URL, link URL. For example, bytes 1 then 42 restore bannerId 42, while a 0 byte skips
         * the int and leaves it null.
         */
        public Banner(Parcel in) {
            if (in.readByte() == 0) {
                bannerId = null;
            } else {
                bannerId = in.readInt();
            }
            imageUrl = in.readString();
            linkUrl = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (bannerId == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(bannerId);
            }
            dest.writeString(imageUrl);
            dest.writeString(linkUrl);
        }

        /**
         * Parcelable requires a public static CREATOR; it rebuilds a Banner through the Parcel
         * constructor.
         */
        @SuppressWarnings("unused")
        public static final Creator<Banner> CREATOR = new Creator<Banner>() {
            @Override
            public Banner createFromParcel(Parcel in) {
                return new Banner(in);
            }

            @Override
            public Banner[] newArray(int size) {
                return new Banner[size];
            }
        };
    }

    /**
     * Recommended images split into a still list and a GIF list, both using the shared ImageObject
     * type.
     */
    public class RecommendedImages extends GSONData {

        @SerializedName("still")
        @Expose
        private List<FineAppImageSearchResult.ImageObject> still = null;
        @SerializedName("gif")
        @Expose
        private List<FineAppImageSearchResult.ImageObject> gif = null;

        public List<FineAppImageSearchResult.ImageObject> getGif() {
            return gif;
        }

        public List<FineAppImageSearchResult.ImageObject> getStill() {
            return still;
        }

        public void setGif(List<FineAppImageSearchResult.ImageObject> gif) {
            this.gif = gif;
        }

        public void setStill(List<FineAppImageSearchResult.ImageObject> still) {
            this.still = still;
        }
    }

    /**
     * One ranked keyword; rankChange is boxed, so a missing value stays null rather than becoming
     * 0.
     */
    public class ThemeKeywordRank extends GSONData {

        @SerializedName("keyword")
        @Expose
        private String keyword;
        @SerializedName("rankChange")
        @Expose
        private Integer rankChange;

        public String getKeyword() {
            return keyword;
        }

        public Integer getRankChange() {
            return rankChange;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public void setRankChange(Integer rankChange) {
            this.rankChange = rankChange;
        }

    }
}
