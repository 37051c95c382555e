/*
 * Stand-in for the nend ad SDK (net.nend.android), which no registry serves: only the members
 * the project calls. Ad networks are not rebuilt: a video never loads; loadAd reports the
 * failure to the listener.
 */
package net.nend.android;

import android.content.Context;

public class NendAdInterstitialVideo extends NendAdVideo {
    private boolean muteStartPlaying = true;

    public NendAdInterstitialVideo(Context context, int spotId, String apiKey) {
        super(context, spotId, apiKey);
    }

    public void setActionListener(NendAdVideoActionListener listener) { this.actionListener = listener; }

    public void setMuteStartPlaying(boolean mute) { this.muteStartPlaying = mute; }
}
