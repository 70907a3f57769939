/*
 * Wraps System.currentTimeMillis as an instance property, read on every access.
 */
package com.meltarix.portal.android.mail.tracking.helper

class TimeProvider {
    val currentTimeMillis: Long
        get() = System.currentTimeMillis()
}
