package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive

import android.accounts.AuthenticatorException
import android.accounts.OperationCanceledException

import com.fasterxml.jackson.annotation.JsonProperty
import com.meltarix.portal.android.lib.RequestException
import com.meltarix.portal.android.lib.json.SafeObjectMapper
import com.meltarix.portal.android.lib.requestflow.OkHttpRequestFlow
import com.meltarix.portal.android.lib.string.StringUtils
import com.meltarix.portal.android.lib.util.Io
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ServiceUnavailableException

import java.io.IOException
import java.io.StringReader
import java.net.URL

import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import timber.log.Timber

/**
 * Resolves end point for the RestFS target URL if necessary.
 */
class RestFsEndPointResolver internal constructor(private val okHttpClient: OkHttpClient) {

    /**
     * Cached resolved URL; only ever set to a non-empty value, so once filled every later call
     * skips the network. Reads outside the lock may see null and fall through to the locked path.
     */
    private var restFsUrl: String? = null

    private val lock = Any()

    /**
     * Get the end point URL for the RestFS calls. If a RestFS service target is known, it will do a
     * service Target call to retrieve the url, else it will return the RestFS URI of the PAC Exposer.
     *
     * @param smartDriveLoginSession smart drive login session used for this resolution
     * @param xUiApiKey the API key necessary for the call
     * @return the url string.
     * @throws RequestException when the service url request fails and can't be retried
     * (depending on the error) or when no valid url could be resolved
     * @throws IOException when the operation is canceled (e.g. because of a token error) or if the
     * resolution call times out
     */
    @Throws(RequestException::class, IOException::class)
    fun getApiEntryPoint(
            smartDriveLoginSession: SmartDriveLoginSession,
            xUiApiKey: String): String {
        // Starts empty so that a session without a PAC exposer, or with neither target nor URI,
        // fails the validity check below.
        var endpointURLString: String? = ""
        smartDriveLoginSession.pacExposer?.let {
            val mRestFsUrl = restFsUrl
            if (mRestFsUrl != null) {
                endpointURLString = mRestFsUrl
            } else if (!StringUtils.isEmpty(it.restFsServiceTarget)) {
                // If we have the service target call it to obtain the RestFS end point
                synchronized(lock) {
                    // Double check inside synchronized block that another thread has not already populated it.
                    // (Instead of locking before every critical section.)
                    endpointURLString = restFsUrl
                    // Null means no thread has cached a value yet; an empty result from a failed
                    // call is not cached, so the next caller retries.
                    if (endpointURLString == null) {
                        endpointURLString = resolveTargetUrl(smartDriveLoginSession, xUiApiKey)
                        if (!StringUtils.isEmpty(endpointURLString)) {
                            // Caching happens inside the lock so concurrent callers perform at
                            // most one successful service target call.
                            restFsUrl = endpointURLString
                        }
                    }
                }
            } else if (!StringUtils.isEmpty(it.restFSServiceUri)) {
                // We have the RestFSUrl, no need for more network calls.
                endpointURLString = it.restFSServiceUri
            }
        }

        // Covers null, empty and malformed values alike; all surface as
        // ServiceUnavailableException wrapped in RequestException.
        if (endpointURLString?.isAValidUrl() != true) {
            throw RequestException(ServiceUnavailableException())
        }
        return endpointURLString!!
    }

    /**
     * Both steps are needed: URL rejects unknown protocols, toURI additionally rejects strings
     * that break URI syntax, such as spaces.
     */
    private fun String.isAValidUrl(): Boolean {
        try {
            val url = URL(this)
            url.toURI()
        } catch (exception: Exception) {
            return false
        }

        return true
    }

    /**
     * Obtain the end point for the RestFS calls.
     *
     * @param smartDriveLoginSession smart drive login session used for this resolution
     * @param xUiApiKey the API key necessary for the call
     * @return the url string, or an empty string if the call was not successful.
     * @throws RequestException when the service target request fails
     * @throws IOException when the operation is canceled (e.g. because of a token error) or if the
     * resolution call times out
     */
    @Throws(RequestException::class, IOException::class)
    private fun resolveTargetUrl(
            smartDriveLoginSession: SmartDriveLoginSession,
            xUiApiKey: String): String {
        // Kept outside the try so the finally block can close it even when extracting the URL
        // throws.
        var dataResponse: Response? = null

        try {
            dataResponse = object : OkHttpRequestFlow(
                    smartDriveLoginSession,
                    smartDriveLoginSession.accessTokenProvider) {

                @Throws(RequestException::class, IOException::class)
                override fun request(accessToken: String): Response? {
                    return okHttpClient.newCall(
                            Request.Builder().url(smartDriveLoginSession.pacExposer!!.restFsServiceTarget)
                                    .headers(constructHeaders(smartDriveLoginSession, xUiApiKey)).build())
                            .execute()
                }

                // The scope comes from the PAC exposer's RestFS hint; without a scope resolver
                // this is null.
                override fun getOAuthScope(): String? {
                    return smartDriveLoginSession.scopeResolver
                            ?.resolveScope(smartDriveLoginSession.pacExposer?.restFSAtHint)
                }
            }.execute()

            // A non-2xx answer yields "", which the caller treats as unresolved and does not
            // cache.
            return if (dataResponse!!.isSuccessful) {
                extractResultUrl(dataResponse)
            } else {
                ""
            }
        } finally {
            Io.closeQuietly(dataResponse)
        }
    }

    internal fun constructHeaders(
            smartDriveLoginSession: SmartDriveLoginSession,
            xUiApiKey: String): Headers {
        val headerBuilder = Headers.Builder()

        try {
            // Token failures are only logged so the request still goes out with the API key; the
            // server then decides, e.g. by rejecting it.
            val authToken = smartDriveLoginSession.accessTokenProvider.provideAccessToken(smartDriveLoginSession.restFsScope)
            // A null token still adds the header, with an empty value, since the builder refuses
            // null values.
            headerBuilder.add("Authorization", authToken ?: "")
        } catch (exception: AuthenticatorException) {
            Timber.e(exception, "Auth problem when trying to build header for the RestFS target url resolution")
        } catch (e: OperationCanceledException) {
            Timber.e(e, "Operation canceled when trying to build header for the RestFS target url resolution")
        } catch (exception: IOException) {
            Timber.e(exception, "IO exception when trying to build header for the RestFS target url resolution")
        }

        headerBuilder.add("X-UI-API-KEY", xUiApiKey)
        headerBuilder.add("Accept", "application/json")

        return headerBuilder.build()
    }

    @Throws(IOException::class)
    private fun extractResultUrl(response: Response): String {
        val body = response.body
        val objectMapper = SafeObjectMapper()

        var result = ""
        if (body != null) {
            body.use {
                // The body is read fully into a string here; use closes it even if parsing fails.
                val jsonReader = StringReader((it.string()))

                try {
                    val serviceTargetResponse = objectMapper.readValue(jsonReader, ServiceTargetResponse::class.java)
                    result = serviceTargetResponse.serviceTarget.uri + "/"
                } catch (jsonProcessingException: IOException) {
                    // Parse failures return "", the same as a failed call, so the caller reports
                    // the service as unavailable.
                    Timber.e(jsonProcessingException, "Can't extract RestFS target url")
                }
            }
        }

        return result
    }

    @SuppressWarnings("UnusedPrivateMember")
    private class ServiceTargetResponse(
            @JsonProperty("serviceTarget") val serviceTarget: ServiceTarget) {

        internal class ServiceTarget(@JsonProperty("uri") val uri: String)
    }
}
