/*
 * Stand-in for the fluct ("lorlevik") ad SDK's public API, which no registry serves: only the
 * members the project calls.
 */
package jp.lorlevik.fluctsdk;

public enum LorlevikAdSize {
    BANNER(320, 50),
    MEDIUM_RECTANGLE(300, 250);

    public final int width;
    public final int height;

    LorlevikAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
