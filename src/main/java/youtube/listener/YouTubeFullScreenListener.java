package youtube.listener;

/**
 * This interface listens for entering and exiting full screen.
 */
public interface YouTubeFullScreenListener {
    /**
     * Called when the player is entering fullscreen mode.
     */
    void onYouTubePlayerEnterFullScreen();

    /**
     * Called when the player is exiting fullscreen mode.
     */
    void onYouTubePlayerExitFullScreen();
}
