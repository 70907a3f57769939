/*
 * Downloads attachment thumbnails. initService builds a DownloadThumbnailService at the PAC's mail
 * service base URI. downloadAttachments wraps one Retrofit call in a NetworkCallable, so the base
 * class checks readiness first and the access token arrives as the doRequest argument. initService
 * must have succeeded once before any download, or the call fails with RequestException.
 */
package com.meltarix.portal.network.modulecommunicators

import android.content.Context

import com.meltarix.portal.android.lib.auth.NetworkCallable
import com.meltarix.portal.android.lib.retrofit.RetrofitServiceBuilder
import com.meltarix.portal.android.mail.compose.network.interfaces.DownloadThumbnailService
import com.meltarix.portal.android.mail.compose.rest.ComposeServiceCommunicator
import com.meltarix.portal.network.MailCommunicator
import com.meltarix.portal.network.ModuleNetworkCommunicator
import com.meltarix.portal.network.ServiceScopeProvider

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Response

class ComposeServiceNetworkCommunicator(
    mailCommunicator: MailCommunicator,
    serviceScopeProvider: ServiceScopeProvider
) : ModuleNetworkCommunicator(mailCommunicator, serviceScopeProvider), ComposeServiceCommunicator {

    private var restService: DownloadThumbnailService? = null

    override fun isCommunicatorReady(): Boolean = restService != null

    override fun initService(context: Context) {
        val pac = mailCommunicator.requestPAC()
        // Keeps the previous service when no PAC is available
        pac?.let {
            restService = RetrofitServiceBuilder(context, it.mailServiceBaseUri).build(DownloadThumbnailService::class.java)
        }
    }

    override suspend fun downloadAttachments(mailUri: String, attachmentId: String, width: Int, height: Int): Response<ResponseBody> {
        // The requested size travels in the Accept header: width 120 and height 80 give
        // "image/vnd.ui.trinity.thumbnail+jpg; width=120; height=80;".
        val acceptHeader = "image/vnd.ui.trinity.thumbnail+jpg;" +
                " width=${width}; height=${height};"
        return executeNetworkCallable(object : NetworkCallable<ResponseBody>() {
            // restService is never reset to null, so once the readiness check in
            // executeNetworkCallable has passed, this !! cannot fail.
            override fun doRequest(accessToken: String): Call<ResponseBody> =
                restService!!.downloadAttachment(
                    accessToken,
                    acceptHeader,
                    mailUri,
                    attachmentId
                )
        })
    }
}
