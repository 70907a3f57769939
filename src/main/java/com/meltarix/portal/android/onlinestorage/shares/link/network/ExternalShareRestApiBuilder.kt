/*
 * Creates the Retrofit interface for external shares against an https host read from string
 * resources, with empty response bodies converted to null. The injected OkHttpClient is copied
 * through newBuilder and given an interceptor that adds the API key header to every request, so
 * the injected client itself is not modified.
 */
package com.meltarix.portal.android.onlinestorage.shares.link.network

import android.content.Context
import com.meltarix.portal.android.lib.retrofit.RetrofitServiceBuilder
import com.meltarix.portal.android.onlinestorage.module.R
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import javax.inject.Inject

class ExternalShareRestApiBuilder @Inject constructor(
    private val context: Context,
    private val okHttpClient: OkHttpClient
) {

    internal fun buildRestInterface(): ExternalShareRestInterface {
        return RetrofitServiceBuilder(
            context,
            "https://" + context.getString(R.string.cloud_share_url_host)
        )
            .enableNullOnEmptyConverter()
            .setOkHttpClient(buildOkHttpClient(context, okHttpClient))
            .build(ExternalShareRestInterface::class.java)
    }

    private fun buildOkHttpClient(context: Context, okHttpClient: OkHttpClient): OkHttpClient {

        return okHttpClient.newBuilder().addInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                val original = chain.request()

                val requestBuilder = original.newBuilder()

                // The key is read from resources on each request. header replaces any existing
                // value with that name, while the method and body are carried over unchanged.
                val apiKey: String = context.getString(R.string.cloud_restfs_api_key)
                val request = requestBuilder
                    .header("X-UI-API-KEY", apiKey)
                    .method(original.method, original.body)
                    .build()

                return chain.proceed(request)
            }
        })
            .build()
    }
}
