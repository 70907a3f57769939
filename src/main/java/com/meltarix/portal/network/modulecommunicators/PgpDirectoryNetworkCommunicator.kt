/*
 * Looks up public PGP keys by email address. initService builds a TrinityPGPDirectoryRestService
 * at the PAC's PGP directory base URI, not the mail service URI used by the mail modules.
 * getPublicKeyByEmail runs one request through the base class's readiness check.
 */
package com.meltarix.portal.network.modulecommunicators

import android.content.Context

import com.meltarix.android.pgp.trinity.rest.PgpDirectoryCommunicator
import com.meltarix.android.pgp.trinity.rest.TrinityPGPDirectoryRestService
import com.meltarix.portal.android.lib.auth.NetworkCallable
import com.meltarix.portal.android.lib.retrofit.RetrofitServiceBuilder
import com.meltarix.portal.network.MailCommunicator
import com.meltarix.portal.network.ModuleNetworkCommunicator
import com.meltarix.portal.network.ServiceScopeProvider

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Response

class PgpDirectoryNetworkCommunicator(
        mailCommunicator: MailCommunicator,
        serviceScopeProvider: ServiceScopeProvider) : ModuleNetworkCommunicator(mailCommunicator, serviceScopeProvider), PgpDirectoryCommunicator {

    /**
     * Stays null until a PAC is available and is never cleared afterwards.
     */
    private var restService: TrinityPGPDirectoryRestService? = null

    override fun isCommunicatorReady(): Boolean = restService != null

    override fun initService(context: Context) {
        val pac = mailCommunicator.requestPAC()
        // Keeps the previous service when no PAC is available
        pac?.let {
            restService = RetrofitServiceBuilder(context, it.pgpDirectoryBaseUri).build(TrinityPGPDirectoryRestService::class.java)
        }
    }

    override fun getPublicKeyByEmail(email: String, eTag: String?): Response<ResponseBody> {
        return executeNetworkCallable(object : NetworkCallable<ResponseBody>() {
            // The !! cannot fail here because executeNetworkCallable checks readiness first and
            // restService is never reset.
            override fun doRequest(accessToken: String): Call<ResponseBody> {
                // eTag may be null and is forwarded unchanged along with the email and token.
                return restService!!.getPublicKeyByEmail(accessToken, email, eTag)
            }
        })
    }
}
