package bravolor;

import android.util.Log;

import androidx.annotation.NonNull;

import com.lantatix.fineadscreensdk.model.BravolorModel;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.view.androidyoutubeplayer.player.PlayerError;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.view.androidyoutubeplayer.player.YouTubePlayerView;

import youtubelistener.AbstractYouTubePlayerListener;
import youtube.listener.YouTubeInitListener;
import youtube.player.YouTubePlayer;

public class YoutubeLoader {

    public interface OnReadyListener{
        void onReady(@NonNull YouTubePlayer youTubePlayer);
    }

    /**
     * Cues the video from the model's URL once the player is ready and then hands the player to
     * the listener; nothing plays automatically.
     */
    public static void loadYoutube(YouTubePlayerView youTubePlayerView,BravolorModel bravolorModel,OnReadyListener onReadyListener){
        youTubePlayerView.initialize(new YouTubeInitListener() {
            @Override
            public void onInitSuccess(@NonNull YouTubePlayer youTubePlayer) {
                youTubePlayer.addListener(new AbstractYouTubePlayerListener() {
                    @Override
                    public void onError(@NonNull PlayerError error) {
                        // Errors are only logged; the listener is not called on failure.
                        super.onError(error);
                        try {
                            Log.e("CommonTAG", error.name());
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onReady() {
                        try {
                            String url = bravolorModel.getUrl();
                            // Everything after the first "v=" is taken as the id, so any following
                            // query parameters stay attached. Without "v=" indexOf gives -1 and
                            // the whole URL from index 1 is used.
                            String videoid = url.substring(url.indexOf("v=") + 2);
                            Log.d("CommonTAG", "videoId : " + videoid);
                            youTubePlayer.cueVideo(videoid , 0f);
                            // The listener is optional and only runs after a successful cue.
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
