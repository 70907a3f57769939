/*
 * Compares the stored "lockedUntil" with the current wall-clock milliseconds; a missing value
 * reads as 0, never in the future.
 */
package de.peltezo.lib.utils;

import android.content.Context;

/**
 * Checks on the stored session state.
 */
public class DataValidator {

    /**
     * A user is locked while the "lockedUntil" time the server handed out lies in the future.
     */
    public static boolean isUserCurrentlyLocked(Context context) {
        return DataStorage.getLongValue(context, "lockedUntil") > System.currentTimeMillis();
    }
}
