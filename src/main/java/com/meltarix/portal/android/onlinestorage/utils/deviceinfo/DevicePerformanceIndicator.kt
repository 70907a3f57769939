/*
 * Decides whether the device counts as high end by requiring four checks to pass: the platform
 * must not flag it as low-RAM, it needs at least four CPU cores, a per-app heap limit of at least
 * 192 MB and at least 3000 MB of total memory. The platform is queried again on every call, and
 * nothing is cached.
 */
package com.meltarix.portal.android.onlinestorage.utils.deviceinfo

import android.app.ActivityManager
import android.content.Context
import javax.inject.Inject

/**
 * Class that defines whether the current phone is a high end one or not.
 */
class DevicePerformanceIndicator @Inject constructor(private val context: Context) {
    companion object {
        private const val HIGH_END_MEMORY_CLASS = 192
        private const val HIGH_END_NUMBER_OF_CORES = 4
        private const val HIGH_END_TOTAL_SMARTPHONE_MEMORY = 3000
    }

    fun isHighPerformingDevice(): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // The && chain short-circuits, so total memory is read only when the cheaper checks
        // already pass.
        return !activityManager.isLowRamDevice &&
            Runtime.getRuntime().availableProcessors() >= HIGH_END_NUMBER_OF_CORES &&
            activityManager.memoryClass >= HIGH_END_MEMORY_CLASS &&
            getTotalMemoryMB(activityManager) >= HIGH_END_TOTAL_SMARTPHONE_MEMORY
    }

    private fun getTotalMemoryMB(activityManager: ActivityManager): Long {
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        // Uses decimal megabytes, so 3,221,225,472 bytes becomes 3221 and passes the 3000
        // threshold.
        return memoryInfo.totalMem / 1000000
    }
}
