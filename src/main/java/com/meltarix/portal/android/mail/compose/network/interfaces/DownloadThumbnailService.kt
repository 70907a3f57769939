/*
 * Declares one Retrofit call that fetches a mail attachment, with the token and Accept value sent
 * as given.
 */
package com.meltarix.portal.android.mail.compose.network.interfaces

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

/**
 * The mail service's attachment download; the Accept header asks for a thumbnail of the given size.
 */
interface DownloadThumbnailService {

    /**
     * Retrofit fills both path segments from the arguments; the returned Call sends nothing until
     * it is executed or enqueued.
     */
    @GET("Mail/{id}/Attachment/{attachmentId}")
    fun downloadAttachment(
        @Header("Authorization") token: String,
        @Header("Accept") accept: String,
        @Path("id") mailUri: String,
        @Path("attachmentId") attachmentId: String
    ): Call<ResponseBody>
}
