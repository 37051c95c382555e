/*
 * Declares the calls made on a ready player: cue a video at a start offset in seconds, pause, and
 * register listeners.
 */
package youtube.player;

import androidx.annotation.NonNull;

import youtube.listener.YouTubePlayerListener2;

/**
 * The commands a YouTube player takes once it is ready.
 */
public interface YouTubePlayer {
    void cueVideo(@NonNull String videoId, float startSeconds);

    void pause();

    boolean addListener(@NonNull YouTubePlayerListener2 listener);
}
