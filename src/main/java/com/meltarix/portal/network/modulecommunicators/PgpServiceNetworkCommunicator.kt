/*
 * Reads PGP settings and the private key safe, and reads, writes or deletes the encrypted
 * changelog on the PGP service. initService builds a TrinityPGPRestService at the PAC's
 * pgpServiceUri. Each method routes a single REST call through executeNetworkCallable, which
 * throws RequestException until that service exists. Every request gets the access token as its
 * first argument from doRequest, and responses come back as Retrofit Responses for the caller to
 * check.
 */
package com.meltarix.portal.network.modulecommunicators

import android.content.Context

import com.meltarix.android.pgp.trinity.rest.PgpServiceCommunicator
import com.meltarix.android.pgp.trinity.rest.TrinityPGPRestService
import com.meltarix.android.pgp.trinity.rest.data.PGPSettings
import com.meltarix.portal.android.lib.auth.NetworkCallable
import com.meltarix.portal.android.lib.retrofit.RetrofitServiceBuilder
import com.meltarix.portal.network.MailCommunicator
import com.meltarix.portal.network.ModuleNetworkCommunicator
import com.meltarix.portal.network.ServiceScopeProvider

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Response

/**
 * NetworkCommunicator responsible for all pgp sync communication.
 */
class PgpServiceNetworkCommunicator(
        mailCommunicator: MailCommunicator,
        serviceScopeProvider: ServiceScopeProvider) : ModuleNetworkCommunicator(mailCommunicator, serviceScopeProvider), PgpServiceCommunicator {

    /**
     * Set only by initService when a PAC exists and never reset to null, so the !! uses below hold
     * once the readiness check has passed.
     */
    private var restService: TrinityPGPRestService? = null

    override fun isCommunicatorReady(): Boolean = restService != null

    override fun initService(context: Context) {
        val pac = mailCommunicator.requestPAC()
        // Keeps the previous service when no PAC is available
        pac?.let {
            restService = RetrofitServiceBuilder(context, it.pgpServiceUri).build(TrinityPGPRestService::class.java)
        }
    }

    override fun getPGPSettings(): Response<PGPSettings> {
        return executeNetworkCallable(object : NetworkCallable<PGPSettings>() {
            override fun doRequest(accessToken: String): Call<PGPSettings> {
                return restService!!.getPGPSettings(accessToken)
            }
        })
    }

    override fun getPrivateKeySafe(): Response<ResponseBody> {
        return executeNetworkCallable(object : NetworkCallable<ResponseBody>() {
            override fun doRequest(accessToken: String): Call<ResponseBody> {
                return restService!!.getPrivateKeySafe(accessToken)
            }
        })
    }

    /**
     * eTag may be null and is passed unchanged; the changelog comes back as a raw body for the
     * caller to interpret.
     */
    override fun getEncryptedChangelog(eTag: String?): Response<ResponseBody> {
        return executeNetworkCallable(object : NetworkCallable<ResponseBody>() {
            override fun doRequest(accessToken: String): Call<ResponseBody> {
                return restService!!.getEncryptedChangelog(accessToken, eTag)
            }
        })
    }

    /**
     * Both eTag and typedFile may be null and go to the service as given; nothing here checks that
     * a body is present before the upload.
     */
    override fun putEncryptedChangelog(eTag: String?, typedFile: RequestBody?): Response<ResponseBody> {
        return executeNetworkCallable(object : NetworkCallable<ResponseBody>() {
            override fun doRequest(accessToken: String): Call<ResponseBody> {
                return restService!!.putEncryptedChangelog(accessToken, eTag, typedFile)
            }
        })
    }

    /**
     * Takes no eTag, so the delete is sent without one.
     */
    override fun deleteEncryptedChangelog(): Response<ResponseBody> {
        return executeNetworkCallable(object : NetworkCallable<ResponseBody>() {
            override fun doRequest(accessToken: String): Call<ResponseBody> {
                return restService!!.deleteEncryptedChangelog(accessToken)
            }
        })
    }
}
