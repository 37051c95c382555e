/*
 * Stand-in for the Smaato SDK (com.smaato.sdk), which no registry serves: only the members the
 * project calls. Ad networks are not rebuilt: nothing here requests, plays or tracks an ad.
 */
package com.smaato.sdk.video.vast.model;

/** A VAST wrapper and the tree it resolved to. */
public final class Wrapper {
    public final VastTree vastTree;

    private Wrapper(VastTree vastTree) {
        this.vastTree = vastTree;
    }

    public Builder newBuilder() {
        return new Builder().setVastTree(vastTree);
    }

    public static final class Builder {
        private VastTree vastTree;

        public Builder setVastTree(VastTree vastTree) {
            this.vastTree = vastTree;
            return this;
        }

        public Wrapper build() {
            return new Wrapper(vastTree);
        }
    }
}
