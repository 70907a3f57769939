/*
 * Wraps the wall clock and SystemClock uptime, which stops during deep sleep, in an injectable
 * class so callers can be given another instance.
 */
package com.meltarix.portal.util;

import android.os.SystemClock;
import javax.inject.Inject;

public class TimeProvider {

    @Inject
    public TimeProvider() {
    }

    public long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    public long getUptimeMillis() {
        return SystemClock.uptimeMillis();
    }
}
