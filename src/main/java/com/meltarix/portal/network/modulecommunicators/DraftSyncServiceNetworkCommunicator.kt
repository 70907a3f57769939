/*
 * Carries out draft synchronisation requests against the mail service. initService creates a
 * DraftRestService at the PAC's mail service base URI. Each public method wraps exactly one REST
 * call in a NetworkCallable passed to executeNetworkCallable, which rejects calls until the
 * service exists. The access token arrives as the doRequest argument and is forwarded first to
 * every REST method, and responses are returned as Retrofit Responses without status checks here.
 * deleteDrafts is the one method that builds its request body itself, as JSON from the given mail
 * URIs.
 */
package com.meltarix.portal.network.modulecommunicators

import android.content.Context

import com.meltarix.portal.android.lib.auth.NetworkCallable
import com.meltarix.portal.android.lib.retrofit.RetrofitServiceBuilder
import com.meltarix.portal.android.mail.draftsync.network.DraftUploadRequestBody
import com.meltarix.portal.android.mail.draftsync.network.MailMetaInfo
import com.meltarix.portal.android.mail.draftsync.network.MailMetaInfoResponse
import com.meltarix.portal.android.mail.draftsync.rest.DraftRestService
import com.meltarix.portal.android.mail.draftsync.rest.DraftSyncServiceCommunicator
import com.meltarix.portal.helper.Charsets
import com.meltarix.portal.network.MailCommunicator
import com.meltarix.portal.network.ModuleNetworkCommunicator
import com.meltarix.portal.network.ServiceScopeProvider

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Response

class DraftSyncServiceNetworkCommunicator(
        mailCommunicator: MailCommunicator,
        serviceScopeProvider: ServiceScopeProvider) : ModuleNetworkCommunicator(mailCommunicator, serviceScopeProvider), DraftSyncServiceCommunicator {

    /**
     * Null until initService finds a PAC; it is never set back to null, so readiness, once
     * reached, holds for the object's lifetime.
     */
    private var restService: DraftRestService? = null

    override fun isCommunicatorReady(): Boolean = restService != null

    override fun initService(context: Context) {
        val pac = mailCommunicator.requestPAC()
        // Keeps the previous service when no PAC is available
        pac?.let {
            restService = RetrofitServiceBuilder(context, it.mailServiceBaseUri).build(DraftRestService::class.java)
        }
    }

    override fun uploadDraft(draftUploadRequestBody: DraftUploadRequestBody): Response<ResponseBody> {
        return executeNetworkCallable(object : NetworkCallable<ResponseBody>() {
            override fun doRequest(accessToken: String): Call<ResponseBody> {
                // The !! in each doRequest here depends on executeNetworkCallable having confirmed
                // that restService is set.
                return restService!!.uploadDraft(
                        accessToken,
                        draftUploadRequestBody
                )
            }
        })
    }

    /**
     * Unlike uploadDraft, this targets an existing draft by mailUid and expects MailMetaInfo back
     * instead of a raw body.
     */
    override fun replaceDraft(draftUploadRequestBody: DraftUploadRequestBody, mailUid: String): Response<MailMetaInfo> {
        return executeNetworkCallable(object : NetworkCallable<MailMetaInfo>() {
            override fun doRequest(accessToken: String): Call<MailMetaInfo> {
                return restService!!.replaceDraft(
                        accessToken,
                        mailUid,
                        draftUploadRequestBody
                )
            }
        })
    }

    override fun getDraftHeaders(mailUid: String): Response<MailMetaInfo> {
        return executeNetworkCallable(object : NetworkCallable<MailMetaInfo>() {
            override fun doRequest(accessToken: String): Call<MailMetaInfo> {
                return restService!!.getDraftHeaders(
                        accessToken,
                        mailUid
                )
            }
        })
    }

    override fun getDraftPreviewText(mailUid: String): Response<ResponseBody> {
        return executeNetworkCallable(object : NetworkCallable<ResponseBody>() {
            override fun doRequest(accessToken: String): Call<ResponseBody> {
                return restService!!.getDraftPreviewText(
                        accessToken,
                        mailUid
                )
            }
        })
    }

    /**
     * numberOfMessages and eTag may be null and are handed to getDraftsHeaders unchanged;
     * conditions is passed as the list given, an empty list included.
     */
    override fun getDraftsHeaders(numberOfMessages: Int?, conditions: List<String>, eTag: String?): Response<MailMetaInfoResponse> {
        return executeNetworkCallable(object : NetworkCallable<MailMetaInfoResponse>() {
            override fun doRequest(accessToken: String): Call<MailMetaInfoResponse> {
                return restService!!.getDraftsHeaders(
                        accessToken,
                        numberOfMessages,
                        conditions,
                        eTag
                )
            }
        })
    }

    override fun getDraftsBody(mailUid: String): Response<ResponseBody> {
        return executeNetworkCallable(object : NetworkCallable<ResponseBody>() {
            override fun doRequest(accessToken: String): Call<ResponseBody> {
                return restService!!.getDraftBody(
                        accessToken,
                        mailUid
                )
            }
        })
    }

    override fun deleteDrafts(mailUris: List<String>, moveToTrash: Boolean): Response<ResponseBody> {
        return executeNetworkCallable(object : NetworkCallable<ResponseBody>() {
            override fun doRequest(accessToken: String): Call<ResponseBody> {
                // The body is built inside doRequest, so every invocation of the callable encodes
                // a fresh copy of the JSON as UTF-8 bytes with the batch-update media type;
                // toMediaTypeOrNull yields null only if that type string cannot be parsed.
                val requestBody = generateJson(mailUris)
                        .toByteArray(Charsets.UTF_8).toRequestBody("application/vnd.ui.trinity.message.batchupdate-v2+json".toMediaTypeOrNull())
                // Deletion is sent as a move-to-trash batch update rather than as a delete call.
                return restService!!.moveMessagesToTrash(accessToken, requestBody)
            }
        })
    }

    /**
     * Builds the batch-update payload: for ["a", "b"] it yields an object with folderType "TRASH",
     * flagged false and mailURIs ["a", "b"]; an empty list gives mailURIs [].
     */
    private fun generateJson(mailUris: List<String>): String {
        val json = JSONObject()

        json.put("folderType", "TRASH")
        json.put("flagged", false)
        json.put("mailURIs", JSONArray(mailUris))

        return json.toString()
    }
}
