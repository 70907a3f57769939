/*
 * Retrofit declarations of the draft endpoints. Each call takes the Authorization value
 * explicitly, and absoluteURI=false goes on the calls whose answers carry mail URIs.
 */
package com.meltarix.portal.android.mail.draftsync.rest

import com.meltarix.portal.android.mail.draftsync.network.DraftUploadRequestBody
import com.meltarix.portal.android.mail.draftsync.network.MailMetaInfo
import com.meltarix.portal.android.mail.draftsync.network.MailMetaInfoResponse
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Draft endpoints of the mail REST service (paths relative to the mail service base URI).
 */
interface DraftRestService {
    /**
     * The new mail's address comes back in the Location header, which DraftNetworkExecutor reduces
     * to the uid.
     */
    @POST("Folder/DRAFTS/Mail?absoluteURI=false")
    fun uploadDraft(@Header("Authorization") token: String, @Body body: DraftUploadRequestBody): Call<ResponseBody>

    @PUT("Mail/{mailId}?absoluteURI=false")
    fun replaceDraft(
        @Header("Authorization") token: String,
        @Path("mailId") mailUid: String,
        @Body body: DraftUploadRequestBody
    ): Call<MailMetaInfo>

    @GET("Mail/{mailId}?absoluteURI=false")
    fun getDraftHeaders(@Header("Authorization") token: String, @Path("mailId") mailUid: String): Call<MailMetaInfo>

    @GET("Mail/{mailId}/previewText")
    fun getDraftPreviewText(@Header("Authorization") token: String, @Path("mailId") mailUid: String): Call<ResponseBody>

    /**
     * Retrofit leaves out a null amount and a null If-None-Match header, and an empty conditions
     * list adds no condition parameter.
     */
    @GET("Folder/DRAFTS/Mail?absoluteURI=false")
    fun getDraftsHeaders(
        @Header("Authorization") token: String,
        @Query("amount") numberOfMessages: Int?,
        @Query("condition") conditions: List<String>,
        @Header("If-None-Match") eTag: String?
    ): Call<MailMetaInfoResponse>

    @GET("Mail/{mailId}/Body")
    fun getDraftBody(@Header("Authorization") token: String, @Path("mailId") mailUid: String): Call<ResponseBody>

    /**
     * Takes a raw RequestBody, so the caller builds the batch content itself.
     */
    @POST("MailBatchUpdate")
    fun moveMessagesToTrash(@Header("Authorization") token: String, @Body body: RequestBody): Call<ResponseBody>
}
