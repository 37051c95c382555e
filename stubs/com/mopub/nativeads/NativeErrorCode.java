/*
 * Stand-in for the MoPub SDK, which no registry serves: only the members the project calls.
 * Ad networks are not rebuilt: nothing here loads or shows an ad.
 */
package com.mopub.nativeads;

public enum NativeErrorCode {
    NETWORK_NO_FILL(1), NATIVE_ADAPTER_CONFIGURATION_ERROR(3), UNSPECIFIED(0);

    private final int intCode;

    NativeErrorCode(int intCode) {
        this.intCode = intCode;
    }

    public int getIntCode() {
        return intCode;
    }
}
