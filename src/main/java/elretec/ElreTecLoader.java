/*
 * Prepares a video player for a VAST media file asynchronously and passes exactly one result for
 * each prepared player to the caller's callback: either a d_2 or an exception. createPlayer hands
 * the media file to the preparer, and onPlayerReady handles the outcome. On success, onPlayerReady
 * checks the player's duration against the scenario, builds the resize and skip-button managers,
 * mutes the player, and wraps everything in a d_2. On a preparation failure or a duration
 * mismatch, it tracks a numeric error code through the VastErrorTracker before passing the
 * exception on.
 */
package elretec;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.tracker.VisibilityTrackerCreator;
import com.smaato.sdk.core.util.Either;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.model.MediaFile;
import com.smaato.sdk.video.vast.model.VastMediaFileScenario;
import com.smaato.sdk.video.vast.player.RepeatableActionFactory;
import com.smaato.sdk.video.vast.player.SkipButtonVisibilityManager;
import com.smaato.sdk.video.vast.player.VideoPlayer;
import com.smaato.sdk.video.vast.player.VideoPlayerPreparer;
import com.smaato.sdk.video.vast.player.VideoTimings;
import com.smaato.sdk.video.vast.player.VideoViewResizeManager;
import com.smaato.sdk.video.vast.player.d_2;
import com.smaato.sdk.video.vast.player.exception.MalformedVideoPlayerException;
import com.smaato.sdk.video.vast.player.exception.UnsupportedVideoPlayerException;
import com.smaato.sdk.video.vast.tracking.VastErrorTracker;
import com.smaato.sdk.video.vast.tracking.macro.PlayerState;

public class ElreTecLoader {

    @NonNull
    public final VisibilityTrackerCreator visibilityTrackerCreator;
    @NonNull
    public final RepeatableActionFactory repeatableActionFactory;
    @NonNull
    public final VideoPlayerPreparer preparer;

    /**
     * Always true, so every player is given volume 0 in onPlayerReady.
     */
    public final boolean muted = true;

    public ElreTecLoader(@NonNull VideoPlayerPreparer preparer, @NonNull VisibilityTrackerCreator visibilityTrackerCreator,
                            @NonNull RepeatableActionFactory repeatableActionFactory) {
        this.preparer = Objects.requireNonNull(preparer);
        this.visibilityTrackerCreator = Objects.requireNonNull(visibilityTrackerCreator);
        this.repeatableActionFactory = Objects.requireNonNull(repeatableActionFactory);
    }

    /**
     * The right side of videoPlayerInstance holds the failure and the left side holds the player;
     * exactly one path runs and calls the callback once.
     */
    private void onPlayerReady(VastMediaFileScenario vastScenario,
                               VastErrorTracker vastErrorTracker,
                               NonNullConsumer<Either<d_2, Exception>> videoPlayerLoadCallback,
                               VideoTimings videoTimings,
                               Either<VideoPlayer, Exception> videoPlayerInstance) {
        final MediaFile mediaFile = vastScenario.mediaFile;
        Exception exception;
        if ((exception = videoPlayerInstance.right()) == null) {
            final VideoPlayer videoPlayer = Objects.requireNonNull(videoPlayerInstance.left());

            // Allowed difference is 3000 in the units of both durations. For example, a player
            // duration of 30000 against a scenario duration of 33500 differs by 3500, so code 202
            // is tracked and the player is not used.
            if (Math.abs(videoPlayer.getDuration() - vastScenario.duration) > 3000) {
                vastErrorTracker.track(new PlayerState.Builder().setErrorCode(202).build());
                videoPlayerLoadCallback.accept(Either.right(new Exception("Video player expecting different duration")));
                return;
            }

            final VideoViewResizeManager videoViewResizeManager = VideoViewResizeManager.create(mediaFile);
            final SkipButtonVisibilityManager skipButtonVisibilityManager = SkipButtonVisibilityManager.create(videoTimings);
            videoPlayer.setVolume(muted ? 0 : 1);
            videoPlayerLoadCallback.accept(Either.left(new d_2(videoPlayer,
                    vastScenario,
                    videoViewResizeManager,
                    skipButtonVisibilityManager,
                    visibilityTrackerCreator,
                    repeatableActionFactory)));
        } else {
            // The exception is rethrown only to pick an error code by type: unsupported or
            // malformed players give 405 and anything else gives 400. The original exception is
            // then forwarded either way.
            try {
                throw exception;
            } catch (UnsupportedVideoPlayerException | MalformedVideoPlayerException e) {
                vastErrorTracker.track(new PlayerState.Builder().setErrorCode(405).build());
            } catch (Exception e) {
                vastErrorTracker.track(new PlayerState.Builder().setErrorCode(400).build());
            }
            videoPlayerLoadCallback.accept(Either.right(exception));
        }
    }

    public final void createPlayer(@NonNull Logger logger,
                                   @NonNull VastMediaFileScenario vastScenario,
                                   @NonNull VastErrorTracker vastErrorTracker,
                                   @NonNull NonNullConsumer<Either<d_2, Exception>> videoPlayerLoadCallback,
                                   @NonNull VideoTimings videoTimings) {
        // A null logger or callback fails here at once. vastScenario is dereferenced on the next
        // call, while the error tracker and timings are only used when the preparer reports back.
        Objects.requireNonNull(logger);
        Objects.requireNonNull(videoPlayerLoadCallback);

        // The lambda captures all arguments, so the result may arrive later, on whatever thread
        // the preparer uses to call back.
        preparer.prepareNewVideoPlayer(logger, vastScenario.mediaFile,
                videoPlayerInstance -> onPlayerReady(vastScenario, vastErrorTracker, videoPlayerLoadCallback,
                        videoTimings, videoPlayerInstance));
    }
}
