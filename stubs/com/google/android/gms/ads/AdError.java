/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry serves: only the
 * members the project calls. Ad networks are not rebuilt: nothing loads; a load reports "no fill"
 * (code 3) after the call returns.
 */
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    /**
     * The Google Mobile Ads AdError also takes a domain here.
     */
    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() { return code; }

    public String getMessage() { return message; }
}
