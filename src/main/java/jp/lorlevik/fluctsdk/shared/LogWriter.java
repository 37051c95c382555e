/*
 * Forwards debug messages to LorlevikInternalLog.d, passing each one as a %s argument so that a %
 * inside it stays literal.
 */
package jp.lorlevik.fluctsdk.shared;

import jp.lorlevik.fluctsdk.LorlevikInternalLog;

public class LogWriter {
    public void debug(String tag, String message) {
        LorlevikInternalLog.d(tag, "%s", message);
    }
}
