/*
 * Stand-in for the fluct ("lorlevik") ad SDK's public API, which no registry serves: only the
 * members the project calls.
 */
package jp.lorlevik.fluctsdk.shared.vast;

import org.w3c.dom.NodeList;

/** A parsed VAST ad: its linear creative's duration and skip offset, and its extensions. */
public class VastAd {
    public final Creative creative = new Creative();
    public NodeList extensions;

    public static class Creative {
        public final Linear linear = new Linear();
    }

    public static class Linear {
        /** Seconds. */
        public Number duration = 0;
        /** Seconds; 0 when the ad can't be skipped. */
        public Number skipoffset = 0;
    }
}
