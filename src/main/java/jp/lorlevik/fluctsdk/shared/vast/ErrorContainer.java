/*
 * Immutable: the constructor wraps the raw int code in an ErrorCode, so callers read
 * errorCode.value to get the number.
 */
package jp.lorlevik.fluctsdk.shared.vast;

/**
 * A VAST error: its code and message.
 */
public final class ErrorContainer {
    public final ErrorCode errorCode;
    public final String message;

    public ErrorContainer(int code, String message) {
        this.errorCode = new ErrorCode(code);
        this.message = message;
    }

    public static final class ErrorCode {
        public final int value;

        public ErrorCode(int value) {
            this.value = value;
        }
    }
}
