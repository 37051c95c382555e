/*
 * Stand-in for the MoPub SDK, which no registry serves: only the members the project calls.
 * Ad networks are not rebuilt: nothing here loads or shows an ad.
 */
package com.mopub.common.logging;

public final class MoPubLog {
    public enum LogLevel { DEBUG, INFO, NONE }

    private static LogLevel logLevel = LogLevel.NONE;

    private MoPubLog() {
    }

    public static void setLogLevel(LogLevel level) {
        logLevel = level;
    }

    public static LogLevel getLogLevel() {
        return logLevel;
    }
}
