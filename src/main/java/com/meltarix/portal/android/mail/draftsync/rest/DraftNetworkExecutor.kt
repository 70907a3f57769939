/*
 * Each call first fetches the account's communicator and passes the response through checked, so
 * callers get either a 2xx response or a DraftSyncException. uidOf reduces a server mail URI to
 * the uid that replace and delete calls need. The draft list is fetched conditionally, using an
 * ETag kept per account in DraftSyncPreference.
 */
package com.meltarix.portal.android.mail.draftsync.rest

import com.meltarix.portal.android.mail.draftsync.DraftSyncModuleAdapter
import com.meltarix.portal.android.mail.draftsync.exceptions.DraftSyncException
import com.meltarix.portal.android.mail.draftsync.helper.DraftSyncPreference
import com.meltarix.portal.android.mail.draftsync.network.DraftUploadRequestBody
import com.meltarix.portal.android.mail.draftsync.network.MailMetaInfoResponse
import retrofit2.Response
import javax.inject.Inject

/**
 * Makes the draft calls through the host's communicator of an account and turns failed answers
 * into [DraftSyncException]s.
 */
class DraftNetworkExecutor @Inject constructor(
    private val moduleAdapter: DraftSyncModuleAdapter,
    private val draftSyncPreference: DraftSyncPreference
) {

    /**
     * Uploads a new draft (no uid yet) or replaces the stored one; returns the draft's uid on the
     * server.
     */
    @Throws(DraftSyncException::class)
    fun uploadDraft(accountId: Long, body: DraftUploadRequestBody, uid: String?): String {
        val communicator = communicator(accountId)
        // With no uid the draft is posted as new, and a Location of "Mail/abc/" yields uid "abc".
        // A replace keeps the old uid unless the answer names a mail URI.
        return if (uid == null) {
            val response = checked(communicator.uploadDraft(body))
            response.headers()["Location"]?.let { uidOf(it) }
                ?: throw DraftSyncException("Draft upload answered without a location")
        } else {
            val response = checked(communicator.replaceDraft(body, uid))
            response.body()?.mailURI?.let { uidOf(it) } ?: uid
        }
    }

    @Throws(DraftSyncException::class)
    fun deleteDrafts(accountId: Long, uids: List<String>) {
        checked(communicator(accountId).deleteDrafts(uids, true))
    }

    /**
     * Returns the drafts on the server, or null when they did not change since the last call.
     */
    @Throws(DraftSyncException::class)
    fun getDraftsHeaders(accountId: Long): MailMetaInfoResponse? {
        // The stored ETag is sent as If-None-Match. A 304 must be tested before checked, which
        // would throw because isSuccessful covers only 2xx.
        val response = communicator(accountId).getDraftsHeaders(null, emptyList(), draftSyncPreference.getEtag(accountId))
        if (response.code() == HTTP_NOT_MODIFIED) {
            return null
        }
        checked(response)
        // The ETag is saved only after a successful answer, so a failed call leaves the next
        // request conditional on the old value.
        draftSyncPreference.setEtag(accountId, response.headers()["ETag"])
        return response.body()
    }

    @Throws(DraftSyncException::class)
    fun getDraftBody(accountId: Long, uid: String): ByteArray {
        // A successful answer with no body yields an empty array.
        return checked(communicator(accountId).getDraftsBody(uid)).body()?.bytes() ?: ByteArray(0)
    }

    /**
     * Both a thrown exception and a null communicator become a DraftSyncException. A thrown one is
     * kept as the cause, so an IOException here still makes the operations retry.
     */
    private fun communicator(accountId: Long): DraftSyncServiceCommunicator {
        return try {
            moduleAdapter.getDraftSyncServiceCommunicator(accountId)
        } catch (exception: Exception) {
            throw DraftSyncException("No draft service for account $accountId", exception)
        } ?: throw DraftSyncException("No draft service for account $accountId")
    }

    /**
     * A non-2xx answer becomes a DraftSyncException with no cause, which the queue operations
     * treat as a final failure.
     */
    private fun <T> checked(response: Response<T>): Response<T> {
        if (!response.isSuccessful) {
            throw DraftSyncException("Draft request failed with HTTP ${response.code()}")
        }
        return response
    }

    companion object {
        private const val HTTP_NOT_MODIFIED = 304

        /**
         * Example: "Folder/DRAFTS/Mail/abc/" loses its trailing slash, and "abc" is returned; a
         * string without any slash is returned whole.
         */
        fun uidOf(mailUri: String): String = mailUri.trimEnd('/').substringAfterLast('/')
    }
}
