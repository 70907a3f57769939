package com.meltarix.portal.android.mail.emig.network

import com.meltarix.portal.android.mail.emig.EmigDomainsModuleAdapter
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import kotlin.io.forEachLine
import kotlin.io.use
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import timber.log.Timber
import javax.inject.Inject

class DomainFetcher @Inject constructor(private val moduleAdapter: EmigDomainsModuleAdapter, private val okHttpClient: OkHttpClient) {

    /**
     * Fetches the list of the top trusted domains from the API
     *
     * @param count the maximum number of domains to be returned
     */
    fun fetchTopTrustedDomains(count: Int = 500): Map<String, Boolean> {
        // Stays empty when the configured URI does not parse as an HTTP URL.
        var ret: Map<String, Boolean> = HashMap()
        val topTrustedDomainsUri = moduleAdapter.getTopTrustedDomainsUri()
        Timber.v("fetchTopTrustedDomains from %s", topTrustedDomainsUri)

        topTrustedDomainsUri.toHttpUrlOrNull()
            ?.newBuilder()
            ?.addPathSegment(count.toString())
            ?.build()?.let {
                val request = Request.Builder().url(it).build()
                ret = executeFetchTopDomainsRequest(request)
            }

        Timber.v("Result %s", ret)
        return ret
    }

    /**
     * Executes the request and parses the returned domain list;
     * returns an empty map on failure
     *
     * @param request the request
     */
    private fun executeFetchTopDomainsRequest(request: Request): Map<String, Boolean> {
        val domains = HashMap<String, Boolean>()

        try {
            // use closes the response and its body on every path, including when parsing throws.
            okHttpClient.newCall(request).execute().use {
                if (it.isSuccessful) {
                    domains.putAll(parseResponse(it))
                }
            }
        } catch (ex: IOException) {
            // Only IOException is caught; other exceptions reach the caller.
            Timber.w(ex, "Error while doing the request")
        }

        return domains
    }

    /**
     * Method used to check if the domain of an email address is trusted or not
     *
     * @param email the email address
     */
    fun checkDomain(email: String): Boolean {
        val checkForTrustedDomain = moduleAdapter.getCheckForTrustedDomainUri()
        Timber.v("checkDomain %s", email)

        var isTrusted = false
        checkForTrustedDomain.toHttpUrlOrNull()
            ?.newBuilder()
            ?.addPathSegment(email)
            ?.build()?.let {
                val request = Request.Builder().url(it).build()
                isTrusted = executeCheckDomainRequest(request)
            }

        Timber.v("Result %s", isTrusted)
        return isTrusted
    }

    /**
     * Executes the request and parses the trimmed response body as a boolean;
     * returns false on failure
     *
     * @param request the request
     */
    private fun executeCheckDomainRequest(request: Request) : Boolean {
        var isTrusted = false
        try {
            okHttpClient.newCall(request).execute().use {
                it.body?.let { body ->
                    if (it.isSuccessful) {
                        // toBoolean is true only for "true", ignoring case; any other body reads
                        // as false.
                        isTrusted = body.string().trim().toBoolean()
                    }
                }
            }
        } catch (ex: IOException) {
            Timber.w(ex, "Error while doing the request")
        }

        return isTrusted
    }

    /**
     * Parse the api response that contains lines of pairs (domain, isTrusted)
     * delimited by ":"
     */
    private fun parseResponse(
        httpResponse: Response
    ): Map<String, Boolean> {
        val domains = HashMap<String, Boolean>()
        val body = httpResponse.body
        // Other 2xx codes that passed isSuccessful still give an empty map here.
        if (httpResponse.code == HttpURLConnection.HTTP_OK && body != null) {
            val bodyContent = InputStreamReader(body.byteStream(), Charsets.UTF_8)
            val reader = BufferedReader(bodyContent)
            reader.forEachLine { line ->
                val splitBody = line.split(":")
                // Lines without exactly one ":" are skipped; a duplicate domain keeps its last
                // value.
                if (splitBody.size == 2) {
                    val domain = splitBody[0].trim()
                    val isTrusted = splitBody[1].trim().toBoolean()

                    domains[domain] = isTrusted
                }
            }
        }

        return domains
    }
}
