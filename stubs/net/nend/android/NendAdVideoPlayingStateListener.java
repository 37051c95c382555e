/*
 * Stand-in for the nend ad SDK (net.nend.android), which no registry serves: only the members
 * the project calls. Ad networks are not rebuilt: a video never loads; loadAd reports the
 * failure to the listener.
 */
package net.nend.android;

public interface NendAdVideoPlayingStateListener {
    void onStarted(NendAdVideo nendAdVideo);

    void onCompleted(NendAdVideo nendAdVideo);

    void onStopped(NendAdVideo nendAdVideo);
}
