/*
 * Maps a failed HTTP exchange to an error code, and gives a readable message for a few codes.
 * fromException checks the exception type first, so a network-level failure wins even when a
 * response exists. Only after that does it look at the response status.
 */
package jp.lorlevik.fluctsdk.internal;

import androidx.annotation.Nullable;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import jp.lorlevik.fluctsdk.LorlevikErrorCode;
import jp.lorlevik.fluctsdk.internal.visibility.HttpResponse;

public class ErrorCodeMapper {

    public static LorlevikErrorCode fromException(@Nullable HttpResponse response, Exception e) {
        if (e instanceof UnknownHostException) {
            return LorlevikErrorCode.NOT_CONNECTED_TO_INTERNET;
        }
        if (e instanceof SocketTimeoutException) {
            return LorlevikErrorCode.CONNECTION_TIMEOUT;
        }
        if (e instanceof SSLException) {
            return LorlevikErrorCode.NETWORK_ERROR;
        }
        // With no response and an exception of none of the three types, the result is UNKNOWN.
        if (response == null) {
            return LorlevikErrorCode.UNKNOWN;
        }
        // Only 204 and 400 are mapped; any other status, for example 500, gives UNKNOWN.
        if (response.getStatusCode() == 204) {
            return LorlevikErrorCode.NO_ADS;
        }
        if (response.getStatusCode() == 400) {
            return LorlevikErrorCode.BAD_REQUEST;
        }
        return LorlevikErrorCode.UNKNOWN;
    }

    @Nullable
    public static String toMessage(LorlevikErrorCode errorCode) {
        // Only the two connection errors have messages; every other code returns null, so callers
        // must handle null.
        if (errorCode == LorlevikErrorCode.NOT_CONNECTED_TO_INTERNET) {
            return ErrorMessage.NOT_CONNECTED_TO_INTERNET.getMessage();
        }
        if (errorCode == LorlevikErrorCode.CONNECTION_TIMEOUT) {
            return ErrorMessage.CONNECTION_TIMEOUT.getMessage();
        }
        return null;
    }
}
