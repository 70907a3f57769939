package com.meltarix.portal.android.mail.trackandtrace.network

import com.meltarix.portal.android.mail.trackandtrace.network.responses.OrdersAndShipmentsResponse
import com.meltarix.portal.android.mail.trackandtrace.network.responses.OrdersWithShipmentsListResponse
import com.meltarix.portal.android.mail.trackandtrace.network.responses.TrackingHistoryResponse
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Rest interface to communicate with the TrackAndTrace Service backend in order to retrieve, manipulate or request
 * information about orders and shipments.
 */
internal interface TrackAndTraceV2RestInterface {

    /**
     * Requests a list of [OrderResponse] from the remote server.
     *
     * @param visibilityFilter a filter consisting of naming of different states (e.g. visible, archived), defines
     *                         which order should be included in the response.
     * @param accessToken used by the service in order to validate the identity of the client.
     */
    @GET("trackandtraceaccountsV2/accountId/orders")
    @Headers("Accept: application/vnd.ui.tnt.order_with_shipments.list-v2+json")
    fun requestOrder(
        @Query("q.visibility.in") visibilityFilter: String,
        @Header("Authorization") accessToken: String
    ): Call<OrdersWithShipmentsListResponse>

    /**
     * Requests a [TrackingHistoryResponse] from the remote server.
     *
     * @param shipmentId The identifier from the remote server that should be used to request a tracking history.
     * @param accessToken used by the service in order to validate the identity of the client.
     */
    @GET("trackandtraceaccountsV2/accountId/shipments/{shipmentId}/trackinghistories")
    @Headers("Accept: application/vnd.ui.tnt.trackinghistory.list-v1+json")
    fun requestTrackingHistory(
        @Path("shipmentId")
        shipmentId: String,
        @Header("Authorization") accessToken: String
    ): Call<TrackingHistoryResponse>

    /**
     * Sends a request to the remote server to archive a specific order.
     *
     * @param orderId The remote identifier of the order that should be archived.
     * @param accessToken used by the service in order to validate the identity of the client.
     */
    @PUT("trackandtraceaccountsV2/accountId/orders/{orderId}/archives")
    @Headers("Accept: application/vnd.ui.tnt.orders_with_shipments.list-v2+json")
    fun archiveOrder(
        @Path("orderId")
        orderId: String,
        @Header("Authorization") accessToken: String
    ): Call<ResponseBody>

    /**
     * Sends a request to the remote server to restore a specific order.
     *
     * @param orderId The remote identifier of the order that should be restored.
     * @param accessToken used by the service in order to validate the identity of the client.
     */
    @PUT("trackandtraceaccountsV2/accountId/orders/{orderId}/restorations")
    @Headers("Accept: application/vnd.ui.tnt.orders_with_shipments.list-v2+json")
    fun restoreOrder(
        @Path("orderId")
        orderId: String,
        @Header("Authorization") accessToken: String
    ): Call<ResponseBody>

    /**
     * Requests an [OrderResponse] from a remote server that belongs to a [MailUid].
     *
     * @param mailUid the remote identifier of the mail.
     * @param accessToken used by the service in order to validate the identity of the client.
     */
    @GET("trackandtraceaccountsV2/accountId/mails/{mailUid}")
    @Headers("Accept: application/vnd.ui.tnt.order_shipments-v2+json")
    fun requestOrdersAndShipmentsOfMail(
        @Path("mailUid")
        mailUid: String,
        @Header("Authorization") accessToken: String
    ): Call<OrdersAndShipmentsResponse>
}
