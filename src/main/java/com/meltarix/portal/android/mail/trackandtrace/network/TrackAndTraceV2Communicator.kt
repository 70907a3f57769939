package com.meltarix.portal.android.mail.trackandtrace.network

import com.meltarix.portal.android.lib.RequestException
import com.meltarix.portal.android.mail.trackandtrace.network.responses.OrdersAndShipmentsResponse
import com.meltarix.portal.android.mail.trackandtrace.network.responses.OrdersWithShipmentsListResponse
import com.meltarix.portal.android.mail.trackandtrace.network.responses.TrackingHistoryResponse
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Communicates with the Service backend in order to request information about orders and shipments.
 */
interface TrackAndTraceV2Communicator {

    /**
     * Requests the latest [OrderResponse] from a remote server.
     *
     * @param visibilityFilterList filter to indicate which state the Order should have (visible, archived) to be
     * included in the response.
     * @return a [Response] containing an [OrdersWithShipmentsListResponse].
     */
    @Throws(RequestException::class)
    fun requestOrders(visibilityFilterList: List<String>): Response<OrdersWithShipmentsListResponse>

    /**
     * Archives an order on a remote server.
     *
     * @param orderId the identifier of the [OrderEntity] to be archived.
     * @return a [Response] containing a [ResponseBody].
     */
    @Throws(RequestException::class)
    fun archiveOrder(orderId: String): Response<ResponseBody>

    /**
     * Restores an order on a remote server.
     *
     * @param orderId the identifier of the [OrderEntity] to be restored.
     * @return a [Response] containing a [ResponseBody].
     */
    @Throws(RequestException::class)
    fun restoreOrder(orderId: String): Response<ResponseBody>

    /**
     * Requests a [TrackingHistoryResponse] from a remote server.
     *
     * @param shipmentId the remote identifier of the shipment the tracking history belongs to.
     * @return a [Response] containing a [TrackingHistoryResponse].
     */
    @Throws(RequestException::class)
    fun requestTrackingHistory(
            shipmentId: String
    ): Response<TrackingHistoryResponse>

    /**
     * Requests the [OrderResponse] from a remote server, that belongs to the given mail uid.
     *
     * @param mailUid the remote identifier of the mail that belongs to the requested [OrdersAndShipmentsResponse].
     * @return a [Response] containing a [OrdersAndShipmentsResponse].
     */
    @Throws(RequestException::class)
    fun requestOrders(mailUid: String): Response<OrdersAndShipmentsResponse>
}
