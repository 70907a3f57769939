/*
 * Supplies the track-and-trace module with a network communicator for one account by fetching that
 * account's mail communicator from the injected provider and asking it for a V2 track-and-trace
 * communicator.
 */
package com.meltarix.portal.trackandtrace

import com.meltarix.portal.android.lib.RequestException
import com.meltarix.portal.android.mail.trackandtrace.TrackAndTraceModuleAdapter
import com.meltarix.portal.android.mail.trackandtrace.network.TrackAndTraceV2Communicator
import com.meltarix.portal.network.MailCommunicatorProvider
import dagger.Reusable
import javax.inject.Inject

/**
 * A concrete type for [TrackAndTraceModuleAdapter].
 */
@Reusable
class TrackAndTraceAdapter @Inject constructor(private val mailCommunicatorProvider: MailCommunicatorProvider) : TrackAndTraceModuleAdapter {

    @Throws(RequestException::class)
    override fun getTrackAndTraceCommunicator(accountUid: String): TrackAndTraceV2Communicator {
        // Nothing is cached here, so each call goes back to the provider, and any RequestException
        // it raises reaches the caller.
        return mailCommunicatorProvider.getMailCommunicator(accountUid).createTrackAndTraceV2NetworkCommunicator()
    }
}
