/*
 * Stand-in for the Smaato SDK (com.smaato.sdk), which no registry serves: only the members the
 * project calls. Ad networks are not rebuilt: nothing here requests, plays or tracks an ad.
 */
package com.smaato.sdk.nativead;

/** A native ad request: the ad space, and whether image assets come as URLs. */
public final class NativeAdRequest {
    public final String adSpaceId;
    public final boolean shouldReturnUrlsForImageAssets;

    private NativeAdRequest(String adSpaceId, boolean shouldReturnUrlsForImageAssets) {
        this.adSpaceId = adSpaceId;
        this.shouldReturnUrlsForImageAssets = shouldReturnUrlsForImageAssets;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String adSpaceId;
        private boolean returnUrls;

        public Builder adSpaceId(String id) {
            adSpaceId = id;
            return this;
        }

        public Builder shouldReturnUrlsForImageAssets(boolean urls) {
            returnUrls = urls;
            return this;
        }

        public NativeAdRequest build() {
            return new NativeAdRequest(adSpaceId, returnUrls);
        }
    }
}
