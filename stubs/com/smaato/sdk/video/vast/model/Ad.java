/*
 * Stand-in for the Smaato SDK (com.smaato.sdk), which no registry serves: only the members the
 * project calls. Ad networks are not rebuilt: nothing here requests, plays or tracks an ad.
 */
package com.smaato.sdk.video.vast.model;

/** A VAST ad; here only its wrapper is kept. */
public final class Ad {
    public final String id;
    public final Wrapper wrapper;

    private Ad(String id, Wrapper wrapper) {
        this.id = id;
        this.wrapper = wrapper;
    }

    public Builder newBuilder() {
        return new Builder().setId(id).setWrapper(wrapper);
    }

    public static final class Builder {
        private String id;
        private Wrapper wrapper;

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setWrapper(Wrapper wrapper) {
            this.wrapper = wrapper;
            return this;
        }

        public Ad build() {
            return new Ad(id, wrapper);
        }
    }
}
