/*
 * Stand-in for the Amazon Mobile Ads SDK, which no registry serves: only the members the project calls. Ad
 * networks are not rebuilt: nothing loads; a load reports "no fill" after the call returns.
 */
package com.amazon.device.ads;

public class AdError {
    public enum ErrorCode { INTERNAL_ERROR, REQUEST_ERROR, NETWORK_ERROR, NO_FILL, NETWORK_TIMEOUT }

    private final ErrorCode code;
    private final String message;

    public AdError(ErrorCode code, String message) {
        this.code = code;
        this.message = message;
    }

    public ErrorCode getCode() { return code; }

    public String getMessage() { return message; }
}
