/*
 * A non-instantiable holder for a static close helper, for places where a failure to close must
 * not propagate.
 */
package jp.lorlevik.fluctsdk.internal.storage;

import java.io.Closeable;

public final class JsonHelper {
    private JsonHelper() {
    }

    /** Closes stream, ignoring null and any error. */
    public static void closeQuietly(Closeable stream) {
        if (stream == null) return;
        try {
            stream.close();
        } catch (Exception ignored) {
        }
    }
}
