/*
 * Carries an image search response as public fields: a filtering keyword, the matched and
 * recommended image lists, and a result code with its message.
 */
package com.jalvano.feature.network.data;

import com.lantatix.common.data.GSONData;

import java.util.List;

public class FineAppImageSearchResult extends GSONData {
    public String filteringKeyword;
    public List<ImageObject> images;
    public List<ImageObject> recommendedImages;
    public int resultCode;
    public String resultMsg;

    /**
     * One image entry with full and thumbnail URLs and a GIF flag; the theme result classes below
     * reuse it for their image lists.
     */
    public static class ImageObject extends GSONData {
        public String imageUrl;
        public boolean isGif;
        public String providerId;
        public String thumbnailUrl;
        public String type;
    }
}
