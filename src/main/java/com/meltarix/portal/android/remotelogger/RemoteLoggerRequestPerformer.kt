/*
 * Builds a Retrofit client for the remote logger endpoint and hands request sending and response
 * checking to a RemoteLoggerBackend. The OkHttp client sets the app headers first, then runs the
 * optional caller interceptor, and never retries a failed connection.
 */
package com.meltarix.portal.android.remotelogger

import com.meltarix.portal.android.remotelogger.serialization.JacksonConverterFactory
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import java.io.IOException

/**
 * Provides a working configuration of the retrofit http client and it's backend
 * interface. Notice that timeout/connections and retry policies are handled by okhttp.
 */
class RemoteLoggerRequestPerformer(
        private val endPointUrl: String,
        private val defaultUserAgent: String,
        private val xUiAppHeader: String,
        private val appVersionCode: Int,
        private val requestInterceptor: Interceptor?) {

    /**
     * Property initializers run in declaration order, so backendInterface must exist before
     * backend reads it.
     */
    private val backendInterface = createRemoteLoggerRestInterface()
    private val backend = RemoteLoggerBackend(backendInterface, endPointUrl)

    @Throws(IOException::class)
    fun<DOCUMENT> preformRemoteLoggerRequest(document: DOCUMENT) = backend.preformRequest(document)
    fun formatResponse(response: Response<RemoteLoggerResponse>) = backend.formatResponse(response)

    private fun createRemoteLoggerRestInterface(): RemoteLoggerRestInterface {
        return Retrofit.Builder()
                .baseUrl(endPointUrl.appendSlashIfNecessary())
                .addConverterFactory(JacksonConverterFactory.create())
                .client(createOkHttpClient())
                .build()
                .create(RemoteLoggerRestInterface::class.java)
    }

    private fun createOkHttpClient(): OkHttpClient {
        val userAgentInterceptor = UserAgentInterceptor(generateUserAgent(), xUiAppHeader)
        val okHttpClient = OkHttpClient.Builder()
                .addInterceptor(userAgentInterceptor)

        // A dropped connection is not retried, so the failure reaches the caller of
        // preformRemoteLoggerRequest as an exception.
        okHttpClient.retryOnConnectionFailure(false)

        // Added after UserAgentInterceptor, so this interceptor already sees the User-Agent and
        // X-UI-APP headers.
        if (requestInterceptor != null) {
            okHttpClient.addInterceptor(requestInterceptor)
        }

        return okHttpClient.build()
    }

    /**
     * Retrofit needs a base URL ending in "/"; for example, "host/logs" becomes "host/logs/".
     */
    private fun String.appendSlashIfNecessary(): String {
        return if(this.endsWith("/")) this else this + "/"
    }

    /**
     * For example, "UA", "X" and version 7 give "UA [APPNME/X;APPVS/7;APPTNME/andall]".
     */
    private fun generateUserAgent(): String =
            "$defaultUserAgent [APPNME/$xUiAppHeader;APPVS/$appVersionCode;APPTNME/andall]"
}
