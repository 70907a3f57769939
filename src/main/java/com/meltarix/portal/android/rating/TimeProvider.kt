/*
 * Provides the time to code that needs a clock, so that code can be given a fixed clock instead of
 * the real one.
 */
package com.meltarix.portal.android.rating

/**
 * Source of the current time in milliseconds since the epoch.
 */
interface TimeProvider {
    val currentTime: Long
}
