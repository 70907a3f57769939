/*
 * Builds a new Retrofit client and CocosBackend on every executeCocosRequest call and runs the
 * lookup synchronously, so the callback has fired before the method returns. Endpoint URL, bundle
 * id, X-UI-APP header and context are read from CocosConfiguration at each call, so changes there
 * apply to the next request.
 */
package com.meltarix.portal.android.cocos

import com.meltarix.portal.android.cocos.configurationtypes.AppConfigurationType
import com.meltarix.portal.android.cocos.configurationtypes.ConfigurationType
import com.meltarix.portal.android.cocos.deserialization.JacksonConverterFactory

import java.util.Locale

import kotlin.jvm.JvmOverloads

import okhttp3.OkHttpClient
import okhttp3.Protocol

import retrofit2.Retrofit

/**
 * Default implementation of the CocosRequestExecutor interface. The executeCocosRequest method
 * executes a synchronous call to a given CoCos endpoint and passes the requested document to the callback.
 */
@Suppress("UNUSED")
class DefaultCocosRequestExecutor<DOCUMENT> @JvmOverloads constructor(
    private val cocosConfiguration: CocosConfiguration,
    private val cocosType: CocosType,
    private val useDraftCocos: Boolean = false,
    private val configType: ConfigurationType = AppConfigurationType(),
    private val okHttpClient: OkHttpClient = OkHttpClient()
) : CocosRequestExecutor<DOCUMENT> {

    override fun executeCocosRequest(callback: CocosCallback<DOCUMENT>) {
        // getCocosContext is called twice per request, once for the version code in the user agent
        // and once for the request body.
        val cocosBackend = CocosBackend(createCocosRestInterface(), configType, cocosConfiguration.getCocosBundleId(), useDraftCocos, generateCocosUserAgent(), cocosConfiguration.getXUiAppHeader(), callback, cocosType)
        cocosBackend.executeCocosRequest(cocosConfiguration.getCocosContext())
    }

    private fun createCocosRestInterface(): CocosRestInterface {
        val builder = Retrofit.Builder()
        builder.baseUrl(appendSlashIfNecessary(cocosConfiguration.getCocosEndpointUrl()))
        builder.addConverterFactory(JacksonConverterFactory.create())
        // Derives a client from the supplied one, sharing its settings, but limited to HTTP/1.1.
        builder.client(okHttpClient
                .newBuilder()
                .protocols(listOf(Protocol.HTTP_1_1))
                .build())
        return builder
                .build()
                .create(CocosRestInterface::class.java)
    }

    private fun appendSlashIfNecessary(endPointUrl: String): String {
        return if (!endPointUrl.endsWith("/")) {
            "$endPointUrl/"
        } else {
            endPointUrl
        }
    }

    /**
     * For example, default agent "Agent", header "app" and version 42 give "Agent
     * [APPNME/app;APPVS/42;APPTNME/andall]".
     */
    private fun generateCocosUserAgent(): String = String.format(
            Locale.US, "%s [APPNME/%s;APPVS/%s;APPTNME/andall]",
            cocosConfiguration.getDefaultUserAgent(),
            cocosConfiguration.getXUiAppHeader(),
            cocosConfiguration.getCocosContext().client.app.versionCode)
}
