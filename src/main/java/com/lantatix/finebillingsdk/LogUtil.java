/*
 * Writes log lines only while FineBilling.ENABLE_LOG is true. It maps a numeric level to an
 * android.util.Log priority and substitutes a fixed tag when none is given.
 */
package com.lantatix.finebillingsdk;

import android.text.TextUtils;
import android.util.Log;

public class LogUtil {
    
    /**
     * Uses level 0, so every message goes out at error priority.
     */
    public static void printLog(String tag, String msg) { 
        printLogLevel(0, tag, msg);
    }

    public static void printLogLevel(int level, String tag, String msg) {
        if (FineBilling.ENABLE_LOG) {
            if (TextUtils.isEmpty(tag)) {
                tag = "FINEBILLINGSDK";
            }
            // Level 0 logs as error, 1 as debug, 2 as info and 3 as warn; any other value logs as
            // verbose.
            switch (level) {
                case 0:
                    Log.e(tag, msg);
                    break;
                case 1:
                    Log.d(tag, msg);
                    break;
                case 2:
                    Log.i(tag, msg);
                    break;
                case 3:
                    Log.w(tag, msg);
                    break;
                default:
                    Log.v(tag, msg);
                    break;
            }
        }
    }
}
