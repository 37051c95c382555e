/*
 * Stand-in for the Smaato SDK (com.smaato.sdk), which no registry serves: only the members the
 * project calls. Ad networks are not rebuilt: nothing here requests, plays or tracks an ad.
 */
package com.smaato.sdk.video.vast.model;

/** A VAST media file: where the video is and its size. */
public class MediaFile {
    public final String url;
    public final int width;
    public final int height;

    public MediaFile(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }
}
