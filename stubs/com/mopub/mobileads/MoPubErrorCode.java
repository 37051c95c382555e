/*
 * Stand-in for the MoPub SDK, which no registry serves: only the members the project calls.
 * Ad networks are not rebuilt: nothing here loads or shows an ad.
 */
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL, ADAPTER_CONFIGURATION_ERROR, VIDEO_PLAYBACK_ERROR, NETWORK_TIMEOUT, UNSPECIFIED
}
