/*
 * Lets the host supply the module with a network communicator for each account.
 */
package com.meltarix.portal.android.mail.trackandtrace

import com.meltarix.portal.android.lib.RequestException
import com.meltarix.portal.android.mail.trackandtrace.network.TrackAndTraceV2Communicator

interface TrackAndTraceModuleAdapter {
    /**
     * Getting the communicator may fail with RequestException.
     */
    @Throws(RequestException::class)
    fun getTrackAndTraceCommunicator(accountUid: String): TrackAndTraceV2Communicator
}
