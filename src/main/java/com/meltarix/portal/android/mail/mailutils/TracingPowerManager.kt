/*
 * Process-wide wrapper around PowerManager. getPowerManager creates one instance on the first call
 * using double-checked locking and returns that same instance afterwards. newWakeLock wraps each
 * platform wake lock with its tag, so acquire and release are logged.
 */
package com.meltarix.portal.android.mail.mailutils

import android.content.Context
import android.os.PowerManager
import timber.log.Timber

/**
 * PowerManager whose wake locks log when they are taken and let go.
 */
class TracingPowerManager private constructor(context: Context) {

    /**
     * Only the application context is used, never the caller's context, so the singleton does not
     * hold on to an Activity.
     */
    private val powerManager = context.applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager

    fun newWakeLock(flags: Int, tag: String): TracingWakeLock = TracingWakeLock(powerManager.newWakeLock(flags, tag), tag)

    class TracingWakeLock(private val wakeLock: PowerManager.WakeLock, private val tag: String) {

        fun setReferenceCounted(referenceCounted: Boolean) {
            wakeLock.setReferenceCounted(referenceCounted)
        }

        fun acquire(timeout: Long) {
            Timber.v("Acquiring wake lock %s for %d ms", tag, timeout)
            wakeLock.acquire(timeout)
        }

        fun release() {
            // Release is skipped when the lock is not held, for example after its timeout has run
            // out, because releasing an unheld lock throws.
            if (wakeLock.isHeld) {
                Timber.v("Releasing wake lock %s", tag)
                wakeLock.release()
            }
        }
    }

    companion object {
        @Volatile
        private var instance: TracingPowerManager? = null

        @JvmStatic
        fun getPowerManager(context: Context): TracingPowerManager =
            instance ?: synchronized(this) { instance ?: TracingPowerManager(context).also { instance = it } }
    }
}
