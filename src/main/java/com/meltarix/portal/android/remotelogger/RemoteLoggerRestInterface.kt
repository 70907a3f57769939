/*
 * Declares two Retrofit POST calls that send one document to a URL the caller passes, each
 * returning a RemoteLoggerResponse call. The caller picks one overload to choose how the body is
 * written.
 */
package com.meltarix.portal.android.remotelogger

import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Posts one document to the remote logger endpoint, either as a ready body (plain text) or as a map
 * that the JSON converter writes.
 */
interface RemoteLoggerRestInterface {

    @POST
    fun preformRemoteLoggerRequest(@Url endPointUrl: String, @Body body: RequestBody): Call<RemoteLoggerResponse>

    @POST
    @JvmSuppressWildcards
    fun preformRemoteLoggerRequest(@Url endPointUrl: String, @Body payload: Map<String, Any>): Call<RemoteLoggerResponse>
}
