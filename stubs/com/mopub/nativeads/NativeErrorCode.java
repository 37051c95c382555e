/*
 * Stand-in for the MoPub SDK, which no registry serves: only the members the project calls.
 * Ad networks are not rebuilt: nothing here loads or shows an ad.
 */
package com.mopub.nativeads;

public enum NativeErrorCode {
    NETWORK_NO_FILL, NATIVE_ADAPTER_CONFIGURATION_ERROR, UNSPECIFIED
}
