/*
 * Fetches the backend user state for one account and maps it to a PostAviseUserState. A failed
 * HTTP response becomes a PostAviseException rather than a state.
 */
package com.meltarix.portal.ui.post

import com.meltarix.portal.network.MailCommunicatorProvider
import com.meltarix.portal.network.responses.PostAviseUserStateResponse
import com.meltarix.portal.ui.post.exception.PostAviseException
import javax.inject.Inject

/**
 * This class performs request to Post Avise backend to cover following scenarios:
 *  - Getting user state
 */
class PostAviseRequestManager @Inject constructor(private val mailCommunicatorProvider: MailCommunicatorProvider) {

    fun getPostAviseStatus(accountUuid: String): PostAviseUserState {
        val mailCommunicator = mailCommunicatorProvider.getMailCommunicator(accountUuid)
        val response = mailCommunicator.postAviseStatus

        // An unsuccessful response stops here, so callers get an exception, not UNKNOWN.
        if (!response.isSuccessful) {
            throw PostAviseException("Getting user state request isn't successful")
        }

        val body = response.body()
        val userStateResponse = body?.state
        val userStateTanRequested = PostAviseUserState.TAN_REQUESTED.stateId
        return when {
            // Only the TAN-requested state reads showReminder. For example, a matching state with
            // showReminder true yields TAN_REQUESTED_SHOW_REMINDER, and with false yields
            // TAN_REQUESTED.
            userStateResponse == userStateTanRequested -> if (body!!.showReminder) PostAviseUserState.TAN_REQUESTED_SHOW_REMINDER else PostAviseUserState.TAN_REQUESTED
            userStateResponse == PostAviseUserState.TAN_VERIFIED.stateId -> PostAviseUserState.TAN_VERIFIED
            // An explicit UNKNOWN id and any unrecognised id both end as UNKNOWN.
            userStateResponse == PostAviseUserState.UNKNOWN.stateId -> PostAviseUserState.UNKNOWN
            else -> PostAviseUserState.UNKNOWN
        }
    }
}
