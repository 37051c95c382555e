/*
 * Stand-in for the Smaato SDK (com.smaato.sdk), which no registry serves: only the members the
 * project calls. Ad networks are not rebuilt: nothing here requests, plays or tracks an ad.
 */
package com.smaato.sdk.video.vast.model;

import java.util.ArrayList;
import java.util.List;

/** A parsed VAST document: its ads. */
public final class VastTree {
    public final List<Ad> ads;

    private VastTree(List<Ad> ads) {
        this.ads = new ArrayList<Ad>(ads);
    }

    public Builder newBuilder() {
        return new Builder().setAds(ads);
    }

    public static final class Builder {
        private List<Ad> ads = new ArrayList<Ad>();

        public Builder setAds(List<Ad> ads) {
            this.ads = ads;
            return this;
        }

        public VastTree build() {
            return new VastTree(ads);
        }
    }
}
