package youtube.listener;

import androidx.annotation.NonNull;

import com.lantatix.fineadscreensdk.screen.loader.bravolor.view.androidyoutubeplayer.player.PlaybackQuality;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.view.androidyoutubeplayer.player.PlaybackRate;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.view.androidyoutubeplayer.player.PlayerError;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.view.androidyoutubeplayer.player.PlayerState;

/**
 * Callbacks for player events; each one reports a single change, so state must be built up from
 * several calls.
 */
public interface YouTubePlayerListener2 {
    /**
     * Called when the player is ready to start playing videos.
     */
    void onReady();

    /**
     * The current state of the player.
     *
     * @param state The new state that the player has transitioned to.
     */
    void onStateChange(@NonNull PlayerState state);

    /**
     * This function is called to notify you that the playback rate changes.
     */
    void onPlaybackRateChange(@NonNull PlaybackRate playbackRate);

    /**
     * This function indicates that the playback quality has changed.
     */
    void onPlaybackQualityChange(@NonNull PlaybackQuality playbackQuality);

    /**
     * This function is called during video playback to notify you of the player's current time in seconds.
     */
    void onCurrentSecond(float second);

    /**
     * This function is called when the video duration becomes available.
     *
     * @param duration the video duration in seconds.
     */
    void onVideoDuration(float duration);

    /**
     * Called when the player reports an error.
     */
    void onError(@NonNull PlayerError error);

    /**
     * This function is called to indicate how much of the video has been loaded.
     *
     * @param loadedFraction a number between 0 and 1 representing what fraction of the video has loaded.
     */
    void onVideoLoadedFraction(float loadedFraction);

    /**
     * This function is called when a video id become available.
     *
     * @param videoId The video id of the viewed video.
     */
    void onVideoId(@NonNull String videoId);

    /**
     * Called when an API change occurs.
     */
    void onApiChange();


}
