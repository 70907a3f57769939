/*
 * Account-bound form of the draft calls, with no token argument, returning executed Responses that
 * DraftNetworkExecutor checks.
 */
package com.meltarix.portal.android.mail.draftsync.rest

import com.meltarix.portal.android.mail.draftsync.network.DraftUploadRequestBody
import com.meltarix.portal.android.mail.draftsync.network.MailMetaInfo
import com.meltarix.portal.android.mail.draftsync.network.MailMetaInfoResponse
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * The mail server's draft calls, made by the host app for an account.
 */
interface DraftSyncServiceCommunicator {
    fun uploadDraft(draftUploadRequestBody: DraftUploadRequestBody): Response<ResponseBody>
    fun replaceDraft(draftUploadRequestBody: DraftUploadRequestBody, mailUid: String): Response<MailMetaInfo>
    fun getDraftHeaders(mailUid: String): Response<MailMetaInfo>
    fun getDraftPreviewText(mailUid: String): Response<ResponseBody>
    /**
     * A null eTag requests the list unconditionally.
     */
    fun getDraftsHeaders(numberOfMessages: Int?, conditions: List<String>, eTag: String?): Response<MailMetaInfoResponse>
    fun getDraftsBody(mailUid: String): Response<ResponseBody>
    /**
     * DraftNetworkExecutor passes draft uids here, with moveToTrash set to true.
     */
    fun deleteDrafts(mailUris: List<String>, moveToTrash: Boolean): Response<ResponseBody>
}
