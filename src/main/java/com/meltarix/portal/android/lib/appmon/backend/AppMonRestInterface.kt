/*
 * Declares the Retrofit calls for AppMon. Each method only builds a Call, and nothing is sent
 * until the caller executes or enqueues it.
 */
package com.meltarix.portal.android.lib.appmon.backend

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The AppMon endpoints: counters for monitoring and error events go to their bucket, measurements
 * carry their bucket as group in the body.
 */
interface AppMonRestInterface {

    /**
     * bucket fills the path and increment the query; for example, bucket "login" with increment 3
     * posts to events/login?increment=3 with the properties map as the body.
     */
    @POST("events/{bucket}")
    fun sendMonitoringEvent(
        @Path("bucket") bucket: String,
        @Query("increment") increment: Int,
        @Body properties: Map<String, String>
    ): Call<ResponseBody>

    @POST("errors/{bucket}")
    fun sendErrorEvent(
        @Path("bucket") bucket: String,
        @Query("increment") increment: Int,
        @Body properties: Map<String, String>
    ): Call<ResponseBody>

    @POST("measurements")
    fun sendMeasurementEvent(@Body body: AppMonDurationsBody): Call<ResponseBody>
}
