/*
 * Receives the initialized YouTubePlayer, which is annotated non-null, after setup succeeds.
 */
package youtube.listener;

import androidx.annotation.NonNull;

import youtube.player.YouTubePlayer;

public interface YouTubeInitListener {
    void onInitSuccess(@NonNull YouTubePlayer youTubePlayer);
}
