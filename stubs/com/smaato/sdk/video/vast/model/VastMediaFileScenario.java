/*
 * Stand-in for the Smaato SDK (com.smaato.sdk), which no registry serves: only the members the
 * project calls. Ad networks are not rebuilt: nothing here requests, plays or tracks an ad.
 */
package com.smaato.sdk.video.vast.model;

/** The media file chosen to play and the creative's duration (ms). */
public class VastMediaFileScenario {
    public final MediaFile mediaFile;
    public final long duration;

    public VastMediaFileScenario(MediaFile mediaFile, long duration) {
        this.mediaFile = mediaFile;
        this.duration = duration;
    }
}
