/*
 * Stand-in for the fluct ("lorlevik") ad SDK's public API, which no registry serves: only the
 * members the project calls.
 */
package jp.lorlevik.fluctsdk;

/** A video interstitial; nothing loads here, so it is never ready. */
public class LorlevikVideoInterstitial {
    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
