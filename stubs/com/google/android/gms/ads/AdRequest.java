/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry serves: only the
 * members the project calls. Ad networks are not rebuilt: nothing loads; a load reports "no fill"
 * (code 3) after the call returns.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() { return new AdRequest(); }
    }
}
