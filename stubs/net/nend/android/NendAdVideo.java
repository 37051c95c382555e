/*
 * Stand-in for the nend ad SDK (net.nend.android), which no registry serves: only the members
 * the project calls. Ad networks are not rebuilt: a video never loads; loadAd reports the
 * failure to the listener.
 */
package net.nend.android;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class NendAdVideo {
    /** The error code nend reports when it has no ad. */
    public static final int ERROR_NO_AD = 204;

    protected final Context context;
    protected final int spotId;
    protected final String apiKey;
    protected NendAdVideoActionListener actionListener;
    private String mediationName;
    private NendAdUserFeature userFeature;
    private final NendAdVideoPlayingState playingState = new NendAdVideoPlayingState();

    protected NendAdVideo(Context context, int spotId, String apiKey) {
        this.context = context;
        this.spotId = spotId;
        this.apiKey = apiKey;
    }

    public boolean isLoaded() { return false; }

    public NendAdVideoType getType() { return NendAdVideoType.NORMAL; }

    public NendAdVideoPlayingState playingState() { return playingState; }

    public void setMediationName(String name) { this.mediationName = name; }

    public void setUserFeature(NendAdUserFeature feature) { this.userFeature = feature; }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (actionListener != null) actionListener.onFailedToLoad(NendAdVideo.this, ERROR_NO_AD);
            }
        });
    }

    public void showAd(Activity activity) {
        if (actionListener != null) actionListener.onFailedToPlay(this);
    }

    public void releaseAd() {
        actionListener = null;
    }
}
