/*
 * Wraps android.util.Log behind one global switch, ENABLE_LOG, which stays off unless set. The
 * static d/e/i/w/v methods map a level constant to the matching Log call. The instance methods
 * bind the tag given at construction and delegate to the static ones. Stack traces are printed
 * only while the switch is on.
 */
package app.util;

import android.text.TextUtils;
import android.util.Log;

public class ErrorLogger {

    //-------------------------------------------------------------------------------------------
    // Constants : LOG Type
    //-------------------------------------------------------------------------------------------
    protected final static int LOG_ERROR = 0;
    protected final static int LOG_DEBUG = 1;
    protected final static int LOG_INFO = 2;
    protected final static int LOG_WARN = 3;
    private final static int LOG_VERBOSE = 4;
    /**
     * Mutable and public, so any code can turn logging on or off at runtime; while it is false,
     * every method here returns without output.
     */
    static public boolean ENABLE_LOG = false;
    //-------------------------------------------------------------------------------------------
    // Field : Common
    //-------------------------------------------------------------------------------------------
    public final String tag;

    /**
     * The tag given here is reused by every instance call; a null or empty tag ends up as the
     * default tag in printLog.
     */
    public ErrorLogger(String tag) {
        this.tag = tag;
    }

    public static void printLog(int nType, String tag, String msg) {
        if (!ENABLE_LOG) return;
        // Default tag used when the caller passes null or an empty string.
        String TAG = "LANTATIX";
        if (!TextUtils.isEmpty(tag)) {
            TAG = tag;
        }
        // Any type number outside 0 to 3 falls through to verbose.
        switch (nType) {
            case LOG_ERROR:
                Log.e(TAG, msg);
                break;
            case LOG_DEBUG:
                Log.d(TAG, msg);
                break;
            case LOG_INFO:
                Log.i(TAG, msg);
                break;
            case LOG_WARN:
                Log.w(TAG, msg);
                break;
            case LOG_VERBOSE:
            default:
                Log.v(TAG, msg);
                break;
        }
    }

    /**
     * Print debug message
     */
    public static void d(String tag, String msg) {
        printLog(LOG_DEBUG, tag, msg);
    }

    /**
     * Print error message
     */
    public static void e(String tag, String msg) {
        printLog(LOG_ERROR, tag, msg);
    }

    /**
     * Print information message
     */
    public static void i(String tag, String msg) {
        printLog(LOG_INFO, tag, msg);
    }

    /**
     * Print warning message
     */
    public static void w(String tag, String msg) {
        printLog(LOG_WARN, tag, msg);
    }

    /**
     * Print exception stack trace
     */
    public static void printStackTrace(Throwable x) {
        // Java picks the most specific overload, so NoClassDefFoundError and Exception arguments
        // go to the two overloads below, which behave the same way. Exceptions thrown while
        // printing are swallowed.
        try {
            if (ENABLE_LOG && null != x) {
                x.printStackTrace();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Print exception stack trace
     */
    public static void printStackTrace(NoClassDefFoundError x) {
        try {
            if (ENABLE_LOG && null != x) {
                x.printStackTrace();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Print exception stack trace
     */
    public static void printStackTrace(Exception x) {
        try {
            if (ENABLE_LOG && null != x) {
                x.printStackTrace();
            }
        } catch (Exception e) {
        }
    }

    public static void v(String tag, String msg) {
        printLog(LOG_VERBOSE, tag, msg);
    }

    /**
     * Print debug message
     */
    public void d(String msg) {
        d(tag, msg);
    }

    /**
     * Print error message
     */
    public void e(String msg) {
        e(tag, msg);
    }

    /**
     * Print information message
     */
    public void i(String msg) {
        i(tag, msg);
    }

    /**
     * Print verbose message
     */
    public void v(String msg) {
        v(tag, msg);
    }

    /**
     * Print warning message
     */
    public void w(String msg) {
        w(tag, msg);
    }
}
