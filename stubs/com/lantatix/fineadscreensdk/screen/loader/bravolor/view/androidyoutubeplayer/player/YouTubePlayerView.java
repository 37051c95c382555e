/* Stand-in: YouTube's player view, which plays videos from YouTube's servers in a web page and is not
 * rebuilt here (see README). It hands the caller a player that takes commands and tells its listeners
 * about them, shows the cued video's id with a play button, and keeps the full-screen state. */
package com.lantatix.fineadscreensdk.screen.loader.bravolor.view.androidyoutubeplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;

import youtube.listener.YouTubeFullScreenListener;
import youtube.listener.YouTubeInitListener;
import youtube.listener.YouTubePlayerListener2;
import youtube.player.YouTubePlayer;

public class YouTubePlayerView extends FrameLayout implements LifecycleEventObserver {
    private final ArrayList<YouTubeFullScreenListener> fullScreenListeners = new ArrayList<>();
    private final StandInPlayer player = new StandInPlayer();
    private final PlayerUIController controller = new PlayerUIController();
    private final Button playButton;
    private boolean fullScreen;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        playButton = new Button(context);
        playButton.setText("Play");
        playButton.setOnClickListener(view -> {
            if (controller.playListener != null) controller.playListener.onClick(view);
            player.setState(PlayerState.PLAYING);
        });
        addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
    }

    /** The player is handed over once the view is attached and laid out, then its listeners hear onReady. */
    public void initialize(@NonNull YouTubeInitListener listener, boolean handleNetworkEvents) {
        // The handleNetworkEvents argument is ignored here, and initialization succeeds on the
        // view's next message-queue pass. In the library, true registers a network receiver so
        // playback can pick up again when the connection returns, and initialization first loads
        // the YouTube player page in a WebView.
        post(() -> {
            listener.onInitSuccess(player);
            for (YouTubePlayerListener2 l : new ArrayList<>(player.listeners)) l.onReady();
        });
    }

    public PlayerUIController getPlayerUIController() {
        return controller;
    }

    public boolean addFullScreenListener(@NonNull YouTubeFullScreenListener listener) {
        return fullScreenListeners.add(listener);
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void enterFullScreen() {
        if (fullScreen) return;
        // Only the flag and the listeners change here, unlike the library's view, which also
        // resizes itself to match its parent.
        fullScreen = true;
        for (YouTubeFullScreenListener l : fullScreenListeners) l.onYouTubePlayerEnterFullScreen();
    }

    public void exitFullScreen() {
        if (!fullScreen) return;
        fullScreen = false;
        for (YouTubeFullScreenListener l : fullScreenListeners) l.onYouTubePlayerExitFullScreen();
    }

    /** The video pauses when its screen stops. */
    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_STOP) player.pause();
    }

    public class PlayerUIController {
        private View.OnClickListener playListener;

        public void setPlayButtonClickListener(View.OnClickListener listener) {
            playListener = listener;
        }
    }

    /** The player: the cued video and its state, told to each listener. */
    public class StandInPlayer implements YouTubePlayer {
        private final ArrayList<YouTubePlayerListener2> listeners = new ArrayList<>();
        private String videoId;
        private PlayerState state = PlayerState.UNSTARTED;

        @Override
        public void cueVideo(@NonNull String videoId, float startSeconds) {
            this.videoId = videoId;
            playButton.setText("Play " + videoId);
            for (YouTubePlayerListener2 l : new ArrayList<>(listeners)) l.onVideoId(videoId);
            setState(PlayerState.VIDEO_CUED);
        }

        @Override
        public void pause() {
            if (state == PlayerState.PLAYING) setState(PlayerState.PAUSED);
        }

        @Override
        public boolean addListener(@NonNull YouTubePlayerListener2 listener) {
            return listeners.add(listener);
        }

        public String getVideoId() {
            return videoId;
        }

        public PlayerState getState() {
            return state;
        }

        private void setState(PlayerState newState) {
            state = newState;
            for (YouTubePlayerListener2 l : new ArrayList<>(listeners)) l.onStateChange(newState);
        }
    }
}
