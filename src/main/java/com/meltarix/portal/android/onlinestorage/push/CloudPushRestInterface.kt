/*
 * Retrofit declarations for the push registration endpoints. Each call takes the Authorization
 * header value exactly as the caller gives it and returns a Call for the raw body. The caller has
 * to execute that Call and close the body.
 */
package com.meltarix.portal.android.onlinestorage.push

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The cloud push service: registers and unregisters a device's push receiver for one OS push service.
 */
interface CloudPushRestInterface {

    /**
     * Only the POST sends a JSON body, so only it declares a content type.
     */
    @Headers("Accept: application/json", "Content-Type: application/json; charset=utf-8")
    @POST("push/{osServiceId}/registrations")
    fun registerPush(@Header("Authorization") authToken: String,
                     @Path("osServiceId") osServiceId: String,
                     @Body body: CloudPushRegistrationBody): Call<ResponseBody>

    /**
     * The receiver URN is filled in as a path segment, which Retrofit URL-encodes by default.
     */
    @DELETE("push/{osServiceId}/registrations/{pushReceiverURN}")
    fun unregisterPush(@Header("Authorization") authToken: String,
                       @Path("osServiceId") osServiceId: String,
                       @Path("pushReceiverURN") pushReceiverURN: String): Call<ResponseBody>
}
