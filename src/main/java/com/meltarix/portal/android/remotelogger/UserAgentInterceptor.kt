/*
 * Sets the User-Agent and X-UI-APP headers on every outgoing request; header() replaces any
 * existing value instead of adding a second one.
 */
package com.meltarix.portal.android.remotelogger

import okhttp3.Interceptor
import okhttp3.Response

class UserAgentInterceptor(private val userAgent: String, private val xUiAppHeader: String): Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
                .newBuilder()
                .header("User-Agent", userAgent)
                .header("X-UI-APP", xUiAppHeader)
                .build()
        return chain.proceed(request)
    }
}
