/*
 * Fixed English messages for SDK errors, read through getMessage. PLAY_SERVICES_UNAVAILABLE_FORMAT
 * contains a %d placeholder. It has to go through String.format with an integer error code before
 * it is shown. The other constants are complete text.
 */
package jp.lorlevik.fluctsdk.internal;

public enum ErrorMessage {
    INVALID_GROUPID("GroupID is invalid"),
    INVALID_UNITID("UnitID is invalid"),
    NOT_READY("Ad is not ready for display"),
    NO_ADS("There was no ad inventory"),
    DOWNLOAD_FAILED("Ad download failed"),
    CONNECTION_TIMEOUT("Connection timeout"),
    NOT_CONNECTED_TO_INTERNET("Network is offline"),
    PLAY_SERVICES_UNAVAILABLE_FORMAT("Play Services is unavailable. Error code: %d"),
    CONTEXT_UNAVAILABLE("Given context is unavailable."),
    NOT_CERTIFIED_ADNETWORK_BY_GOOGLE_PLAY("LorlevikNativeAd has currently not supported the Google Play Families Policy."),

    INTERNAL_ERROR("Internal error. Please contact lorlevik"),

    NATIVE_AD_NOT_SET_TITLE("Please be sure to display title"),
    NATIVE_AD_NOT_SET_MAINMEDIA("Please be sure to display main media")
    ;

    public final String message;

    ErrorMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
