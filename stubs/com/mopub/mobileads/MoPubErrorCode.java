/*
 * Stand-in for the MoPub SDK, which no registry serves: only the members the project calls.
 * Ad networks are not rebuilt: nothing here loads or shows an ad.
 */
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL(1), NETWORK_TIMEOUT(2), ADAPTER_CONFIGURATION_ERROR(3), VIDEO_PLAYBACK_ERROR(4), UNSPECIFIED(0);

    private final int intCode;

    MoPubErrorCode(int intCode) {
        this.intCode = intCode;
    }

    public int getIntCode() {
        return intCode;
    }
}
