/*
 * Wraps android.util.Log behind one shared switch; each call logs only when mode is ON.
 */
package de.peltezo.lib.utils;

import android.util.Log;

import de.peltezo.lib.DebugMode;

/**
 * Log output of the library; silent unless {@link #mode} is {@link DebugMode#ON}.
 */
public class IRLogger {

    /**
     * Public and mutable: any code can switch logging for the whole library; it starts OFF.
     */
    public static DebugMode mode = DebugMode.OFF;

    public static void logDebugMessage(String tag, String message) {
        if (mode == DebugMode.ON) {
            // String.valueOf turns a null message, such as a missing exception message, into
            // "null"; Log refuses a null message.
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void logInfoMessage(String tag, String message) {
        if (mode == DebugMode.ON) {
            Log.i(tag, String.valueOf(message));
        }
    }

    public static void logErrorMessage(String tag, String message) {
        if (mode == DebugMode.ON) {
            Log.e(tag, String.valueOf(message));
        }
    }
}
