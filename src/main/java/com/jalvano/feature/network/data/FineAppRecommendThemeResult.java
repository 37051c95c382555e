/*
 * Models a recommended-theme response as an envelope of result code, message and a nested Data
 * block holding an image list and a total count. Each field is bound to its JSON key through
 * SerializedName, and Expose marks it for serialization.
 */
package com.jalvano.feature.network.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lantatix.common.data.GSONData;

import java.util.List;

public class FineAppRecommendThemeResult extends GSONData {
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

    /**
     * Boxed, so it is null when the response has no resultCode key.
     */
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
     * The inner, non-static payload class reuses the search result's ImageObject for its entries;
     * totalCount is boxed and stays null if the key is absent.
     */
    public class Data {

        @SerializedName("images")
        @Expose
        private List<FineAppImageSearchResult.ImageObject> images = null;

        @SerializedName("totalCount")
        @Expose
        private Integer totalCount;

        public List<FineAppImageSearchResult.ImageObject> getImages() {
            return images;
        }

        public Integer getTotalCount() {
            return totalCount;
        }

        public void setImages(List<FineAppImageSearchResult.ImageObject> images) {
            this.images = images;
        }

        public void setTotalCount(Integer totalCount) {
            this.totalCount = totalCount;
        }
    }
}
