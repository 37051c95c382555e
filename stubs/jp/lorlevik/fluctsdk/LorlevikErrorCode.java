/*
 * Stand-in for the fluct ("lorlevik") ad SDK's public API, which no registry serves: only the
 * members the project calls.
 */
package jp.lorlevik.fluctsdk;

public enum LorlevikErrorCode {
    NOT_CONNECTED_TO_INTERNET(1, "not connected to internet"),
    CONNECTION_TIMEOUT(2, "connection timeout"),
    NETWORK_ERROR(3, "network error"),
    NO_ADS(4, "no ads"),
    BAD_REQUEST(5, "bad request"),
    UNKNOWN(0, "unknown");

    public final int code;
    public final String label;

    LorlevikErrorCode(int code, String label) {
        this.code = code;
        this.label = label;
    }
}
