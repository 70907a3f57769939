/*
 * Stands in for the adition ad SDK (com.adition.android.sdk), which no registry serves: a plain
 * stand-in that lets the app run. No ad server is reached, so every ad request ends with NO_AD.
 */
package com.adition.android.sdk.util;

/**
 * The SDK's log level.
 */
public final class Log {
    public static final int LEVEL_NONE = 0;
    public static final int LEVEL_ERROR = 1;
    public static final int LEVEL_DEBUG = 3;

    private static int logLevel = LEVEL_NONE;

    private Log() {
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static int getLogLevel() {
        return logLevel;
    }
}
