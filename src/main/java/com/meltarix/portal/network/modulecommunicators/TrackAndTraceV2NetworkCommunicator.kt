/*
 * Adapts the track-and-trace REST interface to the module's communicator contract. initService
 * asks the mail communicator for a PAC object and, when one comes back, builds a Retrofit service
 * against its track-and-trace V2 URI; isCommunicatorReady reports whether that service exists.
 * Each request method wraps one REST call in a NetworkCallable and hands it to
 * executeNetworkCallable, returning its Response. doRequest receives a version string that is
 * passed to the REST call unchanged. initService must have built the service before any request
 * runs, because every call dereferences restService with !!.
 */
package com.meltarix.portal.network.modulecommunicators

import android.content.Context

import com.meltarix.portal.android.lib.RequestException
import com.meltarix.portal.android.lib.auth.NetworkCallable
import com.meltarix.portal.android.lib.retrofit.RetrofitServiceBuilder
import com.meltarix.portal.android.mail.trackandtrace.network.TrackAndTraceV2Communicator
import com.meltarix.portal.android.mail.trackandtrace.network.TrackAndTraceV2RestInterface
import com.meltarix.portal.android.mail.trackandtrace.network.responses.OrdersAndShipmentsResponse
import com.meltarix.portal.android.mail.trackandtrace.network.responses.OrdersWithShipmentsListResponse
import com.meltarix.portal.android.mail.trackandtrace.network.responses.TrackingHistoryResponse
import com.meltarix.portal.network.MailCommunicator
import com.meltarix.portal.network.ModuleNetworkCommunicator
import com.meltarix.portal.network.ServiceScopeProvider

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Response

class TrackAndTraceV2NetworkCommunicator(
        mailCommunicator: MailCommunicator,
        serviceScopeProvider: ServiceScopeProvider
) : ModuleNetworkCommunicator(mailCommunicator, serviceScopeProvider),
        TrackAndTraceV2Communicator {

    /**
     * Stays null until initService obtains a PAC object; it is the only state isCommunicatorReady
     * inspects.
     */
    private var restService: TrackAndTraceV2RestInterface? = null

    override fun isCommunicatorReady(): Boolean {
        return restService != null
    }

    @Throws(RequestException::class)
    override fun initService(context: Context) {

        val pacExposer = mailCommunicator.requestPAC()

        // When requestPAC returns null, restService is left unchanged, so a first failed init
        // keeps the communicator not ready.
        if (pacExposer != null) {
            restService = RetrofitServiceBuilder(context, pacExposer.trackAndTraceV2ServiceUri).build(TrackAndTraceV2RestInterface::class.java)
        }
    }


    @Throws(RequestException::class)
    override fun requestOrders(visibilityFilterList: List<String>): Response<OrdersWithShipmentsListResponse> {

        return executeNetworkCallable(object : NetworkCallable<OrdersWithShipmentsListResponse>() {
            override fun doRequest(version: String): Call<OrdersWithShipmentsListResponse> {
                // All filters travel as one comma-joined parameter, e.g. ["inbox", "archived"]
                // becomes "inbox,archived".
                return restService!!.requestOrder(visibilityFilterList.joinToString(","), version)
            }
        })

    }


    /**
     * Overload keyed by a single mail uid instead of visibility filters; it returns the orders and
     * shipments of that mail.
     */
    @Throws(RequestException::class)
    override fun requestOrders(mailUid: String): Response<OrdersAndShipmentsResponse> {

        return executeNetworkCallable(object : NetworkCallable<OrdersAndShipmentsResponse>() {
            override fun doRequest(version: String): Call<OrdersAndShipmentsResponse> {
                return restService!!.requestOrdersAndShipmentsOfMail(mailUid, version)
            }
        })

    }

    @Throws(RequestException::class)
    override fun requestTrackingHistory(shipmentId: String): Response<TrackingHistoryResponse> {

        return executeNetworkCallable(object : NetworkCallable<TrackingHistoryResponse>() {
            override fun doRequest(version: String): Call<TrackingHistoryResponse> {
                return restService!!.requestTrackingHistory(shipmentId, version)
            }
        })

    }

    /**
     * Returns the raw ResponseBody, so callers judge success from the Response status rather than
     * a parsed payload.
     */
    @Throws(RequestException::class)
    override fun archiveOrder(orderId: String): Response<ResponseBody> {

        return executeNetworkCallable(object : NetworkCallable<ResponseBody>() {
            override fun doRequest(version: String): Call<ResponseBody> {
                return restService!!.archiveOrder(orderId, version)
            }
        })

    }

    /**
     * Counterpart of archiveOrder, built the same way against the restore endpoint.
     */
    @Throws(RequestException::class)
    override fun restoreOrder(orderId: String): Response<ResponseBody> {

        return executeNetworkCallable(object : NetworkCallable<ResponseBody>() {
            override fun doRequest(version: String): Call<ResponseBody> {
                return restService!!.restoreOrder(orderId, version)
            }
        })

    }


}
