/*
 * Declares the two Retrofit POST lookup endpoints, which differ only in the trailing /draft path
 * segment; CocosBackend chooses between them through useDraftCocos. Both take the user agent and
 * X-UI-APP as headers, the configuration type and bundle id as path segments and the CocosContext
 * as JSON body. They return the raw body for manual parsing.
 */
package com.meltarix.portal.android.cocos

import com.meltarix.portal.android.cocos.model.context.CocosContext

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

internal interface CocosRestInterface {

    @Headers("Content-Type: application/vnd.com.meltarix.cocos.lookup-v1+json",
             "Accept-Charset: utf-8")
    /**
     * The path has no leading slash, so Retrofit resolves it against the base URL, which the
     * executor makes sure ends in a slash.
     */
    @POST("{configurationType}/{bundleId}/lookUp")
    @JvmSuppressWildcards
    fun executeCocosRequest(@Header("User-Agent") userAgent: String,
                            @Header("X-UI-APP") xUiAppHeader: String,
                            @Path("configurationType") configurationType: String,
                            @Path("bundleId") bundleId: String,
                            @Body request: CocosContext): Call<ResponseBody>

    @Headers("Content-Type: application/vnd.com.meltarix.cocos.lookup-v1+json",
             "Accept-Charset: utf-8")
    @POST("{configurationType}/{bundleId}/lookUp/draft")
    @JvmSuppressWildcards
    fun executeCocosRequestDraft(@Header("User-Agent") userAgent: String,
                                 @Header("X-UI-APP") xUiAppHeader: String,
                                 @Path("configurationType") configurationType: String,
                                 @Path("bundleId") bundleId: String,
                                 @Body request: CocosContext): Call<ResponseBody>
}
