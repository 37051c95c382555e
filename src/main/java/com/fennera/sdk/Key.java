/*
 * Holds the mediation switch and the enums that popups use for their types and click codes; the
 * keycode enums reach the callbacks' onClickEvent.
 */
package com.fennera.sdk;

/**
 * Switches and the names of the popup types and click codes. The enums are stored and compared
 * by toString(), which stays the constant's name.
 */
public class Key {

    /** Ask mediation partners before Fennera's own ads; off, so the ad server's answer is used. */
    public static boolean USE_MEDIATION = false;

    /** The name EndingDialog reads; the same switch as USE_MEDIATION. */
    public static boolean useMediation = USE_MEDIATION;

    /**
     * Because the enums are compared by toString(), FULL and SHORTCUT here read the same as
     * ENDING_TYPE's constants.
     */
    public enum INTERSTITIAL_TYPE {FULL, SMALL, SHORTCUT, NORMAL}

    public enum INTERSTITIAL_KEYCODE {ADCLICK, CLOSE}

    public enum ENDING_TYPE {FULL, SHORTCUT}

    public enum ENDING_KEYCODE {CANCEL, CLOSE, ADCLICK, BACKKEY_CLOSE}
}
