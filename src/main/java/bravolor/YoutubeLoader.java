/*
 * Initializes a YouTube player view and, once the player reports ready, cues the video named by a
 * BravolorModel's URL at 0 seconds, then hands the player to an optional callback. Player errors
 * are only logged.
 */
package bravolor;

import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;

import com.lantatix.fineadscreensdk.model.BravolorModel;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.view.androidyoutubeplayer.player.PlayerError;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.view.androidyoutubeplayer.player.YouTubePlayerView;

import youtubelistener.AbstractYouTubePlayerListener;
import youtube.listener.YouTubeInitListener;
import youtube.player.YouTubePlayer;

public class YoutubeLoader {

    /**
     * Callback that receives the player after the video has been cued; it runs from the player's
     * ready event.
     */
    public interface OnReadyListener{
        void onReady(@NonNull YouTubePlayer youTubePlayer);
    }

    public static void loadYoutube(YouTubePlayerView youTubePlayerView,BravolorModel bravolorModel,OnReadyListener onReadyListener){
        youTubePlayerView.initialize(new YouTubeInitListener() {
            @Override
            public void onInitSuccess(@NonNull YouTubePlayer youTubePlayer) {
                // The listener is attached only after initialization succeeds, so onReady and
                // onError fire for the player created here.
                youTubePlayer.addListener(new AbstractYouTubePlayerListener() {
                    @Override
                    public void onError(@NonNull PlayerError error) {
                        super.onError(error);
                        try {
                            // The error is logged by its enum constant name; nothing is retried or
                            // reported to the caller.
                            Log.e("CommonTAG", error.name());
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onReady() {
                        try {
                            String url = bravolorModel.getUrl();
                            // The id is the "v" query parameter; without it the last path
                            // segment of the URL is used.
                            Uri uri = Uri.parse(url);
                            String videoid = uri.getQueryParameter("v");
                            if (videoid == null) {
                                videoid = uri.getLastPathSegment();
                            }
                            Log.d("CommonTAG", "videoId : " + videoid);
                            // Start time 0f cues from the beginning. If parsing or cueing throws,
                            // the catch below skips the callback, so onReadyListener runs only
                            // after a successful cue.
                            youTubePlayer.cueVideo(videoid , 0f);
                            if(onReadyListener != null){
                                onReadyListener.onReady(youTubePlayer);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, true);
    }
}
