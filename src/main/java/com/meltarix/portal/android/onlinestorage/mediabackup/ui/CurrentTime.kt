/*
 * Injectable source of wall-clock millis and of uptime millis since boot, which excludes deep
 * sleep.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.ui

import android.os.SystemClock
import javax.inject.Inject

class CurrentTime @Inject constructor() {

    fun getMillis() = System.currentTimeMillis()

    fun getUptimeMillis() = SystemClock.uptimeMillis()
}
