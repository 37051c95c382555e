/*
 * Stand-in for the Smaato SDK (com.smaato.sdk), which no registry serves: only the members the
 * project calls. Ad networks are not rebuilt: nothing here requests, plays or tracks an ad.
 */
package com.smaato.sdk.banner.ad;

public enum BannerAdSize { XX_LARGE_320x50, MEDIUM_RECTANGLE_300x250 }
