/*
 * Stand-in for the Yandex Mobile Ads SDK, which no registry serves: only the members the project
 * calls. Ad networks are not rebuilt: nothing loads; a load reports "no fill" after the call
 * returns.
 */
package com.yandex.mobile.ads.banner;

public final class AdSize {
    public static final AdSize BANNER_320x50 = new AdSize(320, 50);
    public static final AdSize BANNER_320x100 = new AdSize(320, 100);
    public static final AdSize BANNER_300x250 = new AdSize(300, 250);

    public final int width;
    public final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
