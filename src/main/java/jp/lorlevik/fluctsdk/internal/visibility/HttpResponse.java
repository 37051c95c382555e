/*
 * An immutable pair set once by the constructor; the status code can be read from the field or
 * through getStatusCode.
 */
package jp.lorlevik.fluctsdk.internal.visibility;

/**
 * An answer of the ad server: its status code and body.
 */
public class HttpResponse {
    public final int statusCode;
    public final String body;

    public HttpResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
