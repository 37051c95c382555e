/*
 * Stand-in for the fluct ("lorlevik") ad SDK's public API, which no registry serves: only the
 * members the project calls.
 */
package jp.lorlevik.fluctsdk;

public final class Lorlevik {
    /** Whether Open Measurement is on; the property "lorlevik.omsdk" turns it off. */
    public static boolean useOmsdk() {
        return !"false".equals(System.getProperty("lorlevik.omsdk"));
    }
}
