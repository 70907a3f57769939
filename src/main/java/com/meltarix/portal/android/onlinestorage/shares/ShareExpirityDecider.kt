/*
 * Decides share expiry against the current clock, treating -1 as never expiring.
 */
package com.meltarix.portal.android.onlinestorage.shares

import javax.inject.Inject

class ShareExpirityDecider @Inject constructor() {
    /**
     * For example, expiry 1000 checked at time 2000 counts as expired.
     */
    fun isExpired(expirationTimeStamp: Long) = expirationTimeStamp != -1L && System.currentTimeMillis() > expirationTimeStamp
    fun isEverlasting(expirationTimeStamp: Long) = expirationTimeStamp == -1L
}
