/*
 * Gives the wall clock time in milliseconds, for code that takes its time from a TimeProvider.
 */
package com.meltarix.portal.android.rating

/**
 * Reads the system clock.
 */
class RealTimeProvider : TimeProvider {
    override val currentTime: Long
        get() = System.currentTimeMillis()
}
