/*
 * Closes resources without throwing: null is skipped, and an IOException or runtime exception from
 * close is only logged as a warning with the resource's class name, so cleanup code never replaces
 * the caller's own result or exception.
 */
package com.meltarix.portal.android.lib.util;

import java.io.Closeable;
import java.io.IOException;

import timber.log.Timber;

public final class Io {

    private Io() {
    }

    /**
     * Closes the given stream, cursor, database or body; null is ignored and a failure while
     * closing is only logged.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException | RuntimeException e) {
            Timber.w(e, "Could not close %s", closeable.getClass().getName());
        }
    }
}
