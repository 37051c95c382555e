/*
 * Stand-in for the MoPub SDK, which no registry serves: only the members the project calls.
 * Ad networks are not rebuilt: nothing here loads or shows an ad.
 */
package com.mopub.nativeads;

/** Renders Facebook native ads mediated through MoPub into the binder's layout. */
public class FacebookAdRenderer {
    /**
     * Unlike MoPub's own renderer, which implements MoPubAdRenderer to create and fill ad views,
     * this stub does not implement that interface and only keeps the binder it is given.
     */
    public final FacebookViewBinder viewBinder;

    public FacebookAdRenderer(FacebookViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    public static class FacebookViewBinder {
        public final int layoutId;
        public final int titleId;
        public final int textId;
        public final int adIconViewId;
        public final int adChoicesRelativeLayoutId;
        public final int callToActionId;
        public final int mediaViewId;

        private FacebookViewBinder(Builder builder) {
            layoutId = builder.layoutId;
            titleId = builder.titleId;
            textId = builder.textId;
            adIconViewId = builder.adIconViewId;
            adChoicesRelativeLayoutId = builder.adChoicesRelativeLayoutId;
            callToActionId = builder.callToActionId;
            mediaViewId = builder.mediaViewId;
        }

        public static class Builder {
            private final int layoutId;
            private int titleId;
            private int textId;
            private int adIconViewId;
            private int adChoicesRelativeLayoutId;
            private int callToActionId;
            private int mediaViewId;

            public Builder(int layoutId) {
                this.layoutId = layoutId;
            }

            public Builder titleId(int id) { titleId = id; return this; }

            public Builder textId(int id) { textId = id; return this; }

            public Builder adIconViewId(int id) { adIconViewId = id; return this; }

            public Builder adChoicesRelativeLayoutId(int id) { adChoicesRelativeLayoutId = id; return this; }

            public Builder callToActionId(int id) { callToActionId = id; return this; }

            public Builder mediaViewId(int id) { mediaViewId = id; return this; }

            public FacebookViewBinder build() {
                return new FacebookViewBinder(this);
            }
        }
    }
}
