/*
 * Stand-in for the Smaato SDK (com.smaato.sdk), which no registry serves: only the members the
 * project calls. Ad networks are not rebuilt: nothing here requests, plays or tracks an ad.
 */
package com.smaato.sdk.video.vast.player;

import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.util.Either;
import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.model.MediaFile;
import com.smaato.sdk.video.vast.player.exception.UnsupportedVideoPlayerException;

/** Prepares a player for a media file; no player is rebuilt, so preparing always fails. */
public class VideoPlayerPreparer {
    public void prepareNewVideoPlayer(Logger logger, MediaFile mediaFile, NonNullConsumer<Either<VideoPlayer, Exception>> callback) {
        // Unlike Smaato, no player is made: the callback gets an exception before returning.
        callback.accept(Either.<VideoPlayer, Exception>right(new UnsupportedVideoPlayerException("no video player")));
    }
}
