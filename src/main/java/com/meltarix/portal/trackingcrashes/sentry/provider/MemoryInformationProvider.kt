/*
 * Reports memory figures in bytes from two sources: the app's own Java heap through Runtime, and
 * whole-device RAM through ActivityManager.MemoryInfo.
 */
package com.meltarix.portal.trackingcrashes.sentry.provider

import android.app.ActivityManager
import android.app.ActivityManager.MemoryInfo
import android.content.Context

import timber.log.Timber

class MemoryInformationProvider(private val context: Context) {

    val maxHeapSize: Long
        get() {
            val runtime = Runtime.getRuntime()
            return runtime.maxMemory()
        }

    /**
     * Gives the headroom left before the heap reaches its limit: max minus used, where used is
     * allocated minus free. For example, max 256 MB, total 64 MB and free 16 MB give 208 MB.
     */
    val availableHeapSize: Long
        get() {
            val runtime = Runtime.getRuntime()
            val usedMemory = runtime.totalMemory() - runtime.freeMemory()
            return runtime.maxMemory() - usedMemory
        }

    /**
     * Each device-memory property fetches a fresh MemoryInfo, so reading totalMemory,
     * availableMemory and lowMemory in turn may draw on different snapshots. If the fetch fails,
     * they report 0 or false.
     */
    val totalMemory: Long
        get() {
            val memoryInfo = this.memInfo
            return memoryInfo?.totalMem ?: 0
        }

    val availableMemory: Long
        get() {
            val memoryInfo = this.memInfo
            return memoryInfo?.availMem ?: 0
        }

    val lowMemory: Boolean
        get() {
            val memoryInfo = this.memInfo
            return memoryInfo?.lowMemory ?: false
        }

    /**
     * Any exception, including a failed cast of the system service, is logged and turned into
     * null.
     */
    private val memInfo: MemoryInfo?
        get() {
            try {
                val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val memoryInfo = MemoryInfo()
                activityManager.getMemoryInfo(memoryInfo)
                return memoryInfo
            } catch (exception: java.lang.Exception) {
                Timber.e(exception, "Error getting MemoryInfo.")
            }

            return null
        }
}
