/*
 * Supplies wall-clock time as milliseconds since the epoch.
 */
package com.meltarix.portal.android.mail.draftsync.helper

class CurrentTimeProvider : TimeProvider {
    override fun getTime(): Long = System.currentTimeMillis()
}
