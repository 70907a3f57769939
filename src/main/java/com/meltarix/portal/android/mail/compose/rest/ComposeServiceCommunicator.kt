/*
 * Lets the compose module download attachment thumbnails, sized by width and height, through a
 * communicator the host supplies per account.
 */
package com.meltarix.portal.android.mail.compose.rest

import okhttp3.ResponseBody
import retrofit2.Response

/**
 * The mail server calls the compose screen needs, made by the host app for an account.
 */
interface ComposeServiceCommunicator {

    suspend fun downloadAttachments(mailUri: String, attachmentId: String, width: Int, height: Int): Response<ResponseBody>
}
