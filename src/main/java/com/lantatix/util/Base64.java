/*
 * Thin wrapper with no state of its own.
 */
package com.lantatix.util;

/** Base64 text (line breaks allowed, as android.util.Base64.DEFAULT writes it) back to bytes. */
public final class Base64 {

    private Base64() {
    }

    public static byte[] decode(String text) {
        // Throws IllegalArgumentException when the padding is wrong.
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }
}
