/*
 * Stand-in for the fluct ("lorlevik") ad SDK's public API, which no registry serves: only the
 * members the project calls.
 */
package jp.lorlevik.fluctsdk;

/** A rewarded video; nothing loads here, so it is never ready. */
public class LorlevikRewardedVideo {
    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
