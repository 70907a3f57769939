package com.meltarix.portal.android.mail.trackandtrace

import com.meltarix.portal.android.lib.RequestException
import com.meltarix.portal.android.mail.trackandtrace.database.dao.OrderShipmentRelationDao
import com.meltarix.portal.android.mail.trackandtrace.database.dao.OrderWithShipmentDao
import com.meltarix.portal.android.mail.trackandtrace.database.dao.ShipmentWithTrackingDao
import com.meltarix.portal.android.mail.trackandtrace.database.dao.TrackingHistoryDao
import com.meltarix.portal.android.mail.trackandtrace.database.entities.OrderWithShipments
import com.meltarix.portal.android.mail.trackandtrace.database.entities.ShipmentWithTracking
import com.meltarix.portal.android.mail.trackandtrace.database.entities.states.TrackingState
import com.meltarix.portal.android.mail.trackandtrace.database.entities.states.VisibilityState
import com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.LocalVisibility
import com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.OrderEntity
import com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.OrderShipmentEntity
import com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.ShipmentEntity
import com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.TrackingEntity
import com.meltarix.portal.android.mail.trackandtrace.di.TrackAndTraceScope
import com.meltarix.portal.android.mail.trackandtrace.network.TrackAndTraceV2Communicator
import com.meltarix.portal.android.mail.trackandtrace.network.responses.OrderResponse
import com.meltarix.portal.android.mail.trackandtrace.network.responses.OrderVisibility
import com.meltarix.portal.android.mail.trackandtrace.network.responses.OrdersAndShipmentsResponse
import com.meltarix.portal.android.mail.trackandtrace.network.responses.OrdersWithShipmentsListResponse
import com.meltarix.portal.android.mail.trackandtrace.network.responses.OrdersWithShipmentsResponse
import com.meltarix.portal.android.mail.trackandtrace.network.responses.ShipmentResponse
import com.meltarix.portal.android.mail.trackandtrace.network.responses.TrackingHistoryResponse
import com.meltarix.portal.android.mail.trackandtrace.network.responses.TrackingResponse
import com.meltarix.portal.android.mail.trackandtrace.network.responses.TrackingStep

import io.reactivex.Observable
import io.reactivex.functions.BiFunction

import okhttp3.ResponseBody

import retrofit2.Response

import timber.log.Timber
import javax.inject.Inject

/**
 * Acts as a single source of data for the Track & Trace module. It integrates the network communication with the
 * persistence layer.
 */
@TrackAndTraceScope
class TrackAndTraceRepo @Inject constructor(
        private val moduleAdapter: TrackAndTraceModuleAdapter,
        private val orderEntityConverter: OrderEntityConverter,
        private val orderWithShipmentDao: OrderWithShipmentDao,
        private val shipmentWithTrackingDao: ShipmentWithTrackingDao,
        private val orderShipmentRelationDao: OrderShipmentRelationDao,
        private val trackingHistoryDao: TrackingHistoryDao,
        val orderHideRequestEventDispatcher: OrderHideRequestEventDispatcher) {

    /**
     * Requests orders and shipments from the backend and it will persist them in the local Database
     *
     * @throws TrackAndTraceException if the response body is null
     * @param accountUid the account uid to identify the account
     * @param mailUid the mail uid for the orders and shipments mail
     */
    @Throws(TrackAndTraceException::class)
    fun synchronise(accountUid: String, mailUid: String) {
        try {
            val response = getCommunicator(accountUid)
                    .requestOrders(mailUid).body()
            if (response != null) {
                persistOrdersAndShipmentsForMail(accountUid, mailUid, response)
            } else {
                throw TrackAndTraceException("The response body was null")
            }
        } catch (exception: RequestException) {
            throw TrackAndTraceException(COULD_NOT_REQUEST_ORDERS_SHIPMENTS, exception)
        }
    }

    @Throws(TrackAndTraceException::class)
    private fun persistOrdersAndShipmentsForMail(
            accountUid: String,
            mailUid: String,
            ordersAndShipmentsResponse: OrdersAndShipmentsResponse) {

        val shipmentEntities: MutableList<ShipmentEntity> = mutableListOf()
        val orderEntities: MutableList<OrderEntity> = mutableListOf()
        val orderShipmentRelationEntities: MutableList<OrderShipmentEntity> = mutableListOf()


        // Only the order with the greatest creationTime is stored for a mail; older orders in the
        // same response are dropped. An empty orders list gives null here.
        val newestOrderResponse: OrderResponse? =
                ordersAndShipmentsResponse.orders.maxByOrNull { orderResponse -> orderResponse.creationTime }

        val shipmentResponses: List<ShipmentResponse>

        if (newestOrderResponse != null) {
            orderEntities.add(newestOrderResponse.mapToDatabaseEntity(accountUid))

            // Shipments not linked to the newest order are skipped, so they get no entity, no
            // relation and no tracking entry.
            shipmentResponses = ordersAndShipmentsResponse.shipments
                    .filter { it.orderIds.contains(newestOrderResponse.id) }

        } else {
            // If there is no order object in the response we try to process every shipment to keep consistency with the DB
            shipmentResponses = ordersAndShipmentsResponse.shipments
        }

        val trackingEntities: MutableList<TrackingEntity> = mutableListOf()

        shipmentResponses.forEach { shipmentResponse ->

            shipmentResponse.trackingHistory?.let { trackingHistory ->
                trackingEntities.add(createTrackingEntity(trackingHistory, shipmentResponse))
            }

            shipmentEntities.add(shipmentResponse.mapToDatabaseEntity(accountUid))

            // Relations are only built when an order exists; with no order, shipments are stored
            // without any link. orderEntities holds at most one entry, so index 0 is always the
            // newest order.
            if (orderEntities.size > 0) {
                orderShipmentRelationEntities.add(OrderShipmentEntity(orderEntities[0].orderId, shipmentResponse.id))

            }

        }

        // Must run before insertOrUpdate, otherwise orders the user hid locally would be written
        // back with the server visibility and reappear.
        syncLocalVisibilityOfOrders(accountUid, orderEntities)

        // Orders and shipments are written before the relation rows that reference their ids, and
        // shipments before tracking rows.
        orderWithShipmentDao.insertOrUpdate(orderEntities)
        shipmentWithTrackingDao.insertOrUpdate(shipmentEntities)
        orderShipmentRelationDao.insertOrUpdate(orderShipmentRelationEntities)
        trackingHistoryDao.insertOrUpdate(trackingEntities)

        // When the response has no order, the list is empty and every order id of the account
        // counts as stale for this mail.
        with(orderEntities.map { it.orderId }) {
            deleteStaleOrdersForThisMail(accountUid, this, mailUid)
        }

        // Each call below does a network request and can throw TrackAndTraceException, which stops
        // the loop for the remaining shipments. It also throws if the shipment row is absent, so
        // it must run after the inserts above.
        shipmentEntities.forEach {
            updateTrackingHistory(accountUid, it.shipmentId)
        }
    }

    /**
     * Requests all orders and shipments from the backend and it will persist them in the local Database
     *
     * @throws TrackAndTraceException if the response body is null
     * @param accountUid the account uid to identify the account
     */
    @Throws(TrackAndTraceException::class)
    fun synchronise(accountUid: String) {
        try {
            // Only VISIBLE and ARCHIVED orders are requested; any order in another state is
            // missing from the response and is deleted locally as stale.
            val response = getCommunicator(accountUid)
                    .requestOrders(listOf(OrderVisibility.VISIBLE.toString(), OrderVisibility.ARCHIVED.toString()))
                    .body()

            if (response != null) {
                persistOrdersWithShipments(accountUid, response)
                Timber.d(" TNT2 Network call successful ")
            } else {
                throw TrackAndTraceException("The response body was null")
            }
        } catch (exception: RequestException) {
            throw TrackAndTraceException(COULD_NOT_REQUEST_ORDERS_SHIPMENTS, exception)
        }
    }

    private fun persistOrdersWithShipments(
            accountUid: String,
            ordersWithShipmentsListResponse: OrdersWithShipmentsListResponse) {

        val shipmentEntities: MutableList<ShipmentEntity> = mutableListOf()
        val orderEntities: MutableList<OrderEntity> = mutableListOf()
        val orderShipmentRelationEntities: MutableList<OrderShipmentEntity> = mutableListOf()
        val trackingEntities: MutableList<TrackingEntity> = mutableListOf()

        // Unlike the per-mail sync, every order in the response is kept and each shipment is
        // linked to the order it came with.
        for (ordersWithShipmentsResponse: OrdersWithShipmentsResponse in ordersWithShipmentsListResponse.content) {

            val orderEntity = ordersWithShipmentsResponse.mapToDatabaseEntity(accountUid)
            orderEntities.add(orderEntity)

            for (shipmentResponse: ShipmentResponse in ordersWithShipmentsResponse.shipments) {

                shipmentResponse.trackingHistory?.let { trackingHistory ->
                    trackingEntities.add(createTrackingEntity(trackingHistory, shipmentResponse))
                }

                shipmentEntities.add(shipmentResponse.mapToDatabaseEntity(accountUid))

                orderShipmentRelationEntities.add(
                        OrderShipmentEntity(orderEntity.orderId, shipmentResponse.id))

            }
        }


        // Same ordering rule as the per-mail sync: local HIDDEN flags are reapplied before the
        // upsert overwrites the rows.
        syncLocalVisibilityOfOrders(accountUid, orderEntities)

        orderWithShipmentDao.insertOrUpdate(orderEntities)
        shipmentWithTrackingDao.insertOrUpdate(shipmentEntities)
        orderShipmentRelationDao.insertOrUpdate(orderShipmentRelationEntities)
        trackingHistoryDao.insertOrUpdate(trackingEntities)

        // An empty content list makes every stored order of the account stale, so all of them are
        // deleted.
        with (orderEntities.map { it.orderId }){
            deleteAllStaleOrdersForThisAccount(accountUid, this)
        }
    }

    private fun createTrackingEntity(trackingHistoryInfo: TrackingResponse, shipment: ShipmentResponse) =
        TrackingEntity(
        trackingHistoryInfo.trackingId,
        shipment.id,
        trackingHistoryInfo.estimatedDeliveryDate,
        trackingHistoryInfo.estimatedDeliveryTimeTo,
        trackingHistoryInfo.estimatedDeliveryTimeFrom,
        trackingHistoryInfo.timestamp,
        trackingHistoryInfo.country,
        trackingHistoryInfo.location,
        trackingHistoryInfo.commonMessage,
        trackingHistoryInfo.carrierMessage,
        TrackingState.valueOf(trackingHistoryInfo.currentTrackingState),
        trackingHistoryInfo.links?.trackingLinkItem?.href
        )



    /**
     * Only the local visibility flag is carried over; all other fields come from the server
     * response.
     */
    private fun syncLocalVisibilityOfOrders(accountUid: String, convertedOrders: List<OrderEntity>) {
        val locallyHiddenOrders = orderWithShipmentDao.getLocalHiddenOrders(accountUid).map { it.orderEntity.orderId }
        val ordersThatNeedToChange = convertedOrders.filter { locallyHiddenOrders.contains(it.orderId) }
        ordersThatNeedToChange.forEach { it.locallyVisible = LocalVisibility.HIDDEN }
    }

    /**
     * Deletes the orders from local Database that don't appear in the latest network call
     *
     * @param accountUid the account uid to identify the account
     * @param currentOrderUids the order-uids that are returned in the latest Network call
     * @param mailUid the mail uid identifying the mail
     */
    private fun deleteStaleOrdersForThisMail(accountUid: String, currentOrderUids: List<String>, mailUid: String) {
        // Stale ids are taken over the whole account, but the delete is also filtered by mailUid,
        // so orders of other mails survive.
        val staleOrderUids = orderWithShipmentDao.getAllOrderIds(accountUid).subtract(currentOrderUids)

        if (staleOrderUids.isNotEmpty()) {
            // Ids are sent in batches of 999, matching SQLite's default limit of bound parameters
            // per statement; e.g. 2,500 ids become three deletes of 999, 999 and 502.
            staleOrderUids.chunked(999).forEach { orderUids ->
                orderWithShipmentDao.deleteOrdersByMailAndOrderId(accountUid, orderUids, mailUid)
            }
        }
    }

    /**
     * Deletes all the orders from local Database that don't appear in the latest network call
     *
     * @param accountUid the account uid to identify the account
     * @param currentOrderUids the order-uids that are returned in the latest Network call
     */
    private fun deleteAllStaleOrdersForThisAccount(accountUid: String, currentOrderUids: List<String>) {
        val staleOrderUids =
                orderWithShipmentDao.getAllOrderIds(accountUid).subtract(currentOrderUids)

        if (staleOrderUids.isNotEmpty()) {
            // Same 999-id batching as the per-mail delete, but without a mail filter, so the whole
            // account is cleaned.
            staleOrderUids.chunked(999).forEach { orderUids ->
                orderWithShipmentDao.deleteOrdersById(accountUid, orderUids)
            }
        }
    }

    /**
     * Requests tracking history from the backend and persists them in the local Database
     *
     * @throws TrackAndTraceException if the shipment doesn't exist in the local Database
     * @param accountUid the account uid to identify the account
     * @param shipmentId identifies the shipment we want to fetch the tracking history for
     */
    @Throws(TrackAndTraceException::class)
    fun updateTrackingHistory(accountUid: String, shipmentId: String) {
        try {
            val trackingHistoryRequester: TrackAndTraceV2Communicator = getCommunicator(accountUid)

            // Checked before the network request so no tracking call is made for an unknown
            // shipment.
            if (!shipmentWithTrackingDao.shipmentExists(shipmentId)) {
                throw TrackAndTraceException("The shipment with id $shipmentId doesn't exists in the local database")
            }
            val trackingHistoryResponse: TrackingHistoryResponse? =
                    trackingHistoryRequester.requestTrackingHistory(shipmentId).body()
            // A null body or an empty history leaves the stored history untouched rather than
            // clearing it.
            trackingHistoryResponse?.let {
                if (it.trackingHistory.isNotEmpty()) {
                    persistHistory(shipmentId, it.trackingHistory)
                }
            }
        } catch (exception: RequestException) {
            throw TrackAndTraceException("Could not request tracking history", exception)
        }
    }

    /**
     * persists the tracking history in local Database while keeping the entry with the current tracking status
     *
     * @param shipmentId identifies the shipment we want to fetch the tracking history for
     * @param trackingHistoriesToPersist tracking histories we persist
     */
    private fun persistHistory(shipmentId: String, trackingHistoriesToPersist: List<TrackingStep>) {
        // The stored step with the latest timeStamp is treated as the current status; steps
        // without a timestamp are ignored for this choice.
        val oldTrackingHistory = trackingHistoryDao.getTrackingHistory(shipmentId)
        val currentTrackingStatus = oldTrackingHistory.filter {
            it.timeStamp != null
        }.maxByOrNull {
            it.timeStamp!!
        }

        // The old rows are removed before the insert so the new list fully replaces them, apart
        // from the one kept step.
        trackingHistoryDao.delete(oldTrackingHistory)

        val trackingHistoryToPersist = if (currentTrackingStatus == null) {
            trackingHistoriesToPersist.map { it.mapToDatabaseEntity(shipmentId) }
        } else {
            // An incoming step with the same timestamp as the kept step is dropped so it is not
            // stored twice; e.g. if the kept step is at 10:00 and the server sends 09:00 and
            // 10:00, the result is 09:00 (new) plus the kept 10:00.
            trackingHistoriesToPersist.filterNot {
                it.carrierTimestamp == currentTrackingStatus.timeStamp
            }.map {
                it.mapToDatabaseEntity(shipmentId)
            }.toMutableList().apply {
                add(currentTrackingStatus)
            }
        }

        trackingHistoryDao.insert(trackingHistoryToPersist)
    }

    /**
     * This changes the orders visibility in the backend. which means if the visibility is changed to ARCHIVED
     * then the orders will only appear in the archived view of the backend.
     *
     * @param accountId identifies the account in Mail
     * @param accountUid identifies the account in the backend
     * @param orderId the order we want to change the visibility for
     */
    @Throws(TrackAndTraceException::class)
    fun archiveOrder(accountId: Long, accountUid: String, orderId: String): Boolean {
        try {
            val response: Response<ResponseBody> =
                    getCommunicator(accountUid).archiveOrder(orderId)

            if (response.isSuccessful) {
                // The account id is set on the dispatcher before dispatching the event.
                orderHideRequestEventDispatcher.setAccountId(accountId)
                orderHideRequestEventDispatcher.dispatchEvent(
                        OrderHideRequestEvent(accountId,orderId, VisibilityState.ARCHIVED))
                // A full account sync follows so the local rows reflect the new visibility; it can
                // throw TrackAndTraceException, in which case no Boolean is returned.
                synchronise(accountUid)
            }

            // A non-successful HTTP status returns false without throwing and without touching
            // local data.
            return response.isSuccessful
        } catch (exception: RequestException) {
            throw TrackAndTraceException("Could not archive order", exception)
        }
    }

    /**
     * Changes the orders visibility in the backend. which means if the visibility is changed to VISIBLE
     * then the orders will only appear in the main view of the backend.
     *
     * @param accountId identifies the account in Mail
     * @param accountUid identifies the account in the backend
     * @param orderId the order we want to change the visibility for
     */
    @Throws(TrackAndTraceException::class)
    fun restoreOrder(accountId: Long, accountUid: String, orderId: String): Boolean {
        try {
            val response: Response<ResponseBody> =
                    getCommunicator(accountUid).restoreOrder(orderId)

            if (response.isSuccessful) {
                orderHideRequestEventDispatcher.setAccountId(accountId)
                orderHideRequestEventDispatcher.dispatchEvent(
                        OrderHideRequestEvent(accountId,orderId, VisibilityState.VISIBLE))
                // Same as archiving: a full sync refreshes local data and may throw, which
                // overrides the Boolean result.
                synchronise(accountUid)
            }

            return response.isSuccessful
        } catch (exception: RequestException) {
            throw TrackAndTraceException("Could not restore order", exception)
        }
    }

    /**
     * Changes the orders visibility on local level
     *
     * @param orderId the order we want to change the visibility for
     * @param visibility the visibility we want to change to
     */
    fun updateLocalVisibility(orderId: String, visibility: LocalVisibility) {
        // Only the local visibility flag changes; nothing is sent to the backend, and the next
        // sync keeps HIDDEN through syncLocalVisibilityOfOrders.
        orderWithShipmentDao.getOrder(orderId)?.also {
            it.orderEntity.locallyVisible = visibility
            orderWithShipmentDao.update(listOf(it.orderEntity))
        }
    }

    /**
     * @param accountUid account uid to get the orders for
     * @param visibility possible valued VISIBLE or ARCHIVED
     * @return a stream of List<Order> which includes all the local Orders
     */
    fun getOrders(accountUid: String, visibility: VisibilityState): Observable<List<Order>> =
            Observable.combineLatest(
                    shipmentWithTrackingDao.getShipmentsForAccount(accountUid),
                    orderWithShipmentDao.getOrders(accountUid,visibility),
                    BiFunction { shipments: List<ShipmentWithTracking>,
                                 orders: List<OrderWithShipments> ->

                        orderEntityConverter.convertEntitiesToOrder(orders, shipments)
                    }
            )

    /**
     * @param accountUid account uid to get the order for
     * @param mailUid mail uid to get the order for
     * @return a stream of Shippable which represents the order for the mail
     */
    fun getOrderForMail(accountUid: String, mailUid: String): Observable<Shippable> =
            Observable.combineLatest(
                    shipmentWithTrackingDao.getMailShipments(accountUid, mailUid),
                    orderWithShipmentDao.getMailOrders(accountUid, mailUid),
                    BiFunction { shipments: List<ShipmentWithTracking>,
                                 orders: List<OrderWithShipments> ->

                        orderEntityConverter.convertOrderEntityToOrderForMail(orders, shipments)
                    }
            )

    /**
     * RequestException from obtaining the communicator is thrown inside each public method's try
     * block, so callers get it wrapped as TrackAndTraceException.
     */
    @Throws(RequestException::class)
    private fun getCommunicator(accountUid: String): TrackAndTraceV2Communicator {
        return moduleAdapter.getTrackAndTraceCommunicator(accountUid)
    }

}
