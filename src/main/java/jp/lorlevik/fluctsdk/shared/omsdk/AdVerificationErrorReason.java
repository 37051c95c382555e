/*
 * Each constant carries the number that MacroKeyValue.mergeAdVerification writes as the REASON
 * value.
 */
package jp.lorlevik.fluctsdk.shared.omsdk;

/**
 * Why a verification script did not run, as the [REASON] macro reports it.
 */
public enum AdVerificationErrorReason {
    ERROR_DURING_RESOURCE_LOAD(1),
    NOT_SUPPORTED(2);

    public final int code;

    AdVerificationErrorReason(int code) {
        this.code = code;
    }
}
