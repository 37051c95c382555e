/*
 * Stand-in for the MoPub SDK, which no registry serves: only the members the project calls.
 * Ad networks are not rebuilt: nothing here loads or shows an ad.
 */
package com.mopub.nativeads;

/** The layout and view ids of a Pangle native ad mediated through MoPub (builder names as the SDK spells them). */
public class PangleAdViewBinder {
    public final int layoutId;
    public final int titleId;
    public final int descriptionTextId;
    public final int iconImageId;
    public final int callToActionId;
    public final int mediaViewId;

    private PangleAdViewBinder(Builder builder) {
        layoutId = builder.layoutId;
        titleId = builder.titleId;
        descriptionTextId = builder.descriptionTextId;
        iconImageId = builder.iconImageId;
        callToActionId = builder.callToActionId;
        mediaViewId = builder.mediaViewId;
    }

    public static class Builder {
        private final int layoutId;
        private int titleId;
        private int descriptionTextId;
        private int iconImageId;
        private int callToActionId;
        private int mediaViewId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder titleId(int id) { titleId = id; return this; }

        public Builder decriptionTextId(int id) { descriptionTextId = id; return this; }

        public Builder iconImageId(int id) { iconImageId = id; return this; }

        public Builder callToActionId(int id) { callToActionId = id; return this; }

        public Builder mediaViewIdId(int id) { mediaViewId = id; return this; }

        public PangleAdViewBinder build() {
            return new PangleAdViewBinder(this);
        }
    }
}
