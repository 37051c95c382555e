/*
 * Describes a failed ad request with a numeric code, an optional message and the loader that
 * failed, created through Builder. getErrorMessage combines the loader's platform code, the code
 * in parentheses and a message. When no message was set, it fills one in from the code, and
 * toString adds the code once more in front.
 */
package com.lantatix.finead.data;

import android.text.TextUtils;

import com.lantatix.common.data.GSONData;
import com.lantatix.finead.loader.FineADLoader;

public class FineADError extends GSONData {

    /**
     * Codes 0 through 13 are sequential; ERROR_DISABLE_AD (999) and SUCCESS (200) are outside that
     * range.
     */
    public static final int ERROR_INTERNAL = 0x00000000;
    public static final int ERROR_NO_ADS = 0x00000001;
    public static final int ERROR_REQUSET_TIME_OUT = 0x00000002;
    public static final int ERROR_NOT_SUPPORT = 0x00000003;
    public static final int ERROR_INVALID_REQUEST = 0x00000004;
    public static final int ERROR_NETWORK = 0x00000005;
    public static final int ERROR_SYSTEM = 0x00000006;
    public static final int ERROR_UNKNOWN = 0x00000007;
    public static final int ERROR_SERVER = 0x00000008;
    public static final int ERROR_WEBVIEW = 0x00000009;
    public static final int ERROR_IS_NOT_ALIVE_ACTIVITY = 0x0000000A;

    public static final int ERROR_INVALID_CONFIG = 0x0000000B;

    public static final int ERROR_INVALID_LAYOUT = 0x0000000C;

    public static final int ERROR_SDK_UNAVAILABLE = 0x0000000D;

    public static final int ERROR_DISABLE_AD = 999;     //설정에 의해 광고 막은 경우

    public static final int SUCCESS = 200;

    public FineADLoader fineADLoader;
    /**
     * An error built without setErrorCode reports ERROR_INTERNAL.
     */
    public int errorCode = ERROR_INTERNAL;
    public String errorMessage;

    public static class Builder {

        /**
         * Filled in place, so every build call returns the same object.
         */
        public final FineADError error;

        /**
         * Builder
         */
        public Builder() {
            error = new FineADError();
        }


        public Builder setFineADLoader(FineADLoader fineADLoader){
            error.fineADLoader = fineADLoader;
            return Builder.this;
        }

        /**
         * set error code
         *
         * @param errorCode error code.
         * @return this builder
         */
        public Builder setErrorCode(int errorCode) {
            error.errorCode = errorCode;
            return Builder.this;
        }

        /**
         * set error message
         *
         * @param errorMessage error message.
         * @return this builder
         */
        public Builder setErrorMessage(String errorMessage) {
            // A null or empty message is ignored and any earlier message is kept, so
            // getErrorMessage can later fill a name in from the code.
            if (!TextUtils.isEmpty(errorMessage)) {
                error.errorMessage = errorMessage;
            }

            return Builder.this;
        }

        /**
         * build
         *
         * @return FineADError
         */
        public FineADError build() {
            return error;
        }
    }

    public FineADLoader getFineADLoader(){
        return fineADLoader;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * For example, a loader with platform code P, code 1 and no message gives "P(1) ERROR_NO_ADS";
     * without a loader it gives "(1) ERROR_NO_ADS".
     */
    public String getErrorMessage() {

        StringBuilder errorString = new StringBuilder();

        if(fineADLoader != null) {
            errorString.append(fineADLoader.getPlatformCode());
        }

        errorString.append("(").append(errorCode).append(") ");

        if (TextUtils.isEmpty(errorMessage)) {
            // The chosen name is written into errorMessage, so later calls reuse it. Codes with no
            // case here (system, unknown, server, webview, inactive activity, SUCCESS) get
            // "ERROR_INTERNAL".
            switch (errorCode) {
                case ERROR_NO_ADS:
                    errorMessage = "ERROR_NO_ADS";
                    break;
                case ERROR_REQUSET_TIME_OUT:
                    errorMessage = "ERROR_REQUSET_TIME_OUT";
                    break;
                case ERROR_NOT_SUPPORT:
                    errorMessage = "ERROR_NOT_SUPPORT";
                    break;
                case ERROR_INVALID_REQUEST:
                    errorMessage = "ERROR_INVALID_REQUEST";
                    break;
                case ERROR_NETWORK:
                    errorMessage = "ERROR_NETWORK";
                    break;
                case ERROR_INVALID_CONFIG:
                    errorMessage = "ERROR_INVALID_CONFIG";
                    break;
                case ERROR_INVALID_LAYOUT:
                    errorMessage = "ERROR_INVALID_LAYOUT";
                    break;

                case ERROR_DISABLE_AD:
                    errorMessage = "ERROR_DISABLE_AD";
                    break;
                case ERROR_SDK_UNAVAILABLE:
                    errorMessage = "ERROR_SDK_UNAVAILABLE";
                    break;
                default:
                    errorMessage = "ERROR_INTERNAL";
                    break;

            }
        }
        errorString.append(errorMessage);

        return errorString.toString();
    }

    @Override
    public String toString() {
        // The code appears twice, for example "1 (P(1) ERROR_NO_ADS)".
        return "" + getErrorCode() + " (" + getErrorMessage() + ")";
    }
}
