/*
 * Implements every YouTubePlayerListener2 callback with an empty body, so a subclass passed to
 * YouTubePlayer.addListener overrides only the events it handles while the rest are dropped
 * without effect.
 */
package youtubelistener;

import androidx.annotation.NonNull;

import com.lantatix.fineadscreensdk.screen.loader.bravolor.view.androidyoutubeplayer.player.PlaybackQuality;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.view.androidyoutubeplayer.player.PlaybackRate;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.view.androidyoutubeplayer.player.PlayerError;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.view.androidyoutubeplayer.player.PlayerState;

import youtube.listener.YouTubePlayerListener2;

/**
 * A player listener that ignores every event; callers override the ones they need.
 */
public abstract class AbstractYouTubePlayerListener implements YouTubePlayerListener2 {
    /**
     * A subclass that issues commands once the player is ready overrides this one; left as is,
     * readiness passes unnoticed.
     */
    @Override public void onReady() {}
    @Override public void onStateChange(@NonNull PlayerState state) {}
    @Override public void onPlaybackRateChange(@NonNull PlaybackRate playbackRate) {}
    @Override public void onPlaybackQualityChange(@NonNull PlaybackQuality playbackQuality) {}
    @Override public void onCurrentSecond(float second) {}
    @Override public void onVideoDuration(float duration) {}
    /**
     * Errors are ignored by default, so a subclass that must react to a failed video has to
     * override onError itself.
     */
    @Override public void onError(@NonNull PlayerError error) {}
    @Override public void onVideoLoadedFraction(float loadedFraction) {}
    @Override public void onVideoId(@NonNull String videoId) {}
    @Override public void onApiChange() {}
}
