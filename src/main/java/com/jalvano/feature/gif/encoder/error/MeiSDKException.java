/*
 * A checked exception that holds only a message, with no cause chained.
 */
package com.jalvano.feature.gif.encoder.error;

/** A GIF encoding failure, as the encoder reports it to its listener. */
public class MeiSDKException extends Exception {
    public MeiSDKException(String message) {
        super(message);
    }
}
