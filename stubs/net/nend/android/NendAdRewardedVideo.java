/*
 * Stand-in for the nend ad SDK (net.nend.android), which no registry serves: only the members
 * the project calls. Ad networks are not rebuilt: a video never loads; loadAd reports the
 * failure to the listener.
 */
package net.nend.android;

import android.content.Context;

public class NendAdRewardedVideo extends NendAdVideo {
    public NendAdRewardedVideo(Context context, int spotId, String apiKey) {
        super(context, spotId, apiKey);
    }

    public void setActionListener(NendAdRewardedActionListener listener) { this.actionListener = listener; }
}
