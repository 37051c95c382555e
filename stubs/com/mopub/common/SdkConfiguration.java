/*
 * Stand-in for the MoPub SDK, which no registry serves: only the members the project calls.
 * Ad networks are not rebuilt: nothing here loads or shows an ad.
 */
package com.mopub.common;

public final class SdkConfiguration {
    public final String adUnitId;

    private SdkConfiguration(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static class Builder {
        private final String adUnitId;

        public Builder(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        /** Legitimate-interest consent is not modelled here; the builder keeps its settings. */
        public Builder withLegitimateInterestAllowed(boolean allowed) {
            return this;
        }

        public SdkConfiguration build() {
            return new SdkConfiguration(adUnitId);
        }
    }
}
