/*
 * Stand-in for the Yandex Mobile Ads SDK, which no registry serves: only the members the project
 * calls. Ad networks are not rebuilt: nothing loads; a load reports "no fill" after the call
 * returns.
 */
package com.yandex.mobile.ads.common;

public class AdRequestError {
    public static final int NO_FILL = 4;

    private final int code;
    private final String description;

    public AdRequestError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() { return code; }

    public String getDescription() { return description; }
}
