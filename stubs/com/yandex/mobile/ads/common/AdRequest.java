/*
 * Stand-in for the Yandex Mobile Ads SDK, which no registry serves: only the members the project
 * calls. Ad networks are not rebuilt: nothing loads; a load reports "no fill" after the call
 * returns.
 */
package com.yandex.mobile.ads.common;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
