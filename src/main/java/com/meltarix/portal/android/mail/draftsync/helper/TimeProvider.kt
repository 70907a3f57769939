/*
 * A time source returning a Long; this interface fixes no unit.
 */
package com.meltarix.portal.android.mail.draftsync.helper

interface TimeProvider {
    fun getTime(): Long
}
