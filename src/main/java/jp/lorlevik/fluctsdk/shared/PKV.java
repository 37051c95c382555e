/*
 * An immutable triple; the constructor sets the three strings once and nothing changes them
 * afterwards.
 */
package jp.lorlevik.fluctsdk.shared;

/**
 * An ad's p/k/v tracking keys as the ad server sent them.
 */
public final class PKV {
    public final String p;
    public final String k;
    public final String v;

    public PKV(String p, String k, String v) {
        this.p = p;
        this.k = k;
        this.v = v;
    }
}
