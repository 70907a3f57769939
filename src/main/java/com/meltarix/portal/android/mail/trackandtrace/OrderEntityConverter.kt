/*
 * Turns joined order, shipment and tracking rows into Order, Shipment and Tracking models.
 * convertEntitiesToOrder builds one Order for each order row and attaches the tracked shipments
 * whose shipmentId appears among that order's shipment entities. Each shipment's tracking rows are
 * mapped, and one of them is picked as the current status. convertOrderEntityToOrderForMail
 * narrows the result to a single Shippable for one mail.
 */
package com.meltarix.portal.android.mail.trackandtrace

import com.meltarix.portal.android.mail.trackandtrace.database.entities.OrderWithShipments
import com.meltarix.portal.android.mail.trackandtrace.database.entities.ShipmentWithTracking
import java.util.Date
import javax.inject.Inject

class OrderEntityConverter @Inject constructor() {

    fun convertEntitiesToOrder(
        ordersWithShipments: List<OrderWithShipments>,
        shipmentsWithTracking: List<ShipmentWithTracking>
    ): List<Order> {
        return ordersWithShipments.map {

            Order(
                orderId = it.orderEntity.orderId,
                shopName = it.orderEntity.shop,
                orderDescription = it.orderEntity.description,
                orderCreationTimestamp = it.orderEntity.created,
                orderModificationTimestamp = it.orderEntity.modified,

                mailIds = it.orderEntity.mailUids.map { mailUid -> mailUid.mailUid },
                shipments = getShipments(it, shipmentsWithTracking),
                orderVisibility = it.orderEntity.visiblityState
            )
        }
    }

    private fun getShipments(shipmentsWithTracking: List<ShipmentWithTracking>): List<Shipment> {
        return shipmentsWithTracking.map {
            getShipment(it)
        }
    }

    private fun getShipment(shipmentWithTracking: ShipmentWithTracking): Shipment {
        val tracking = getTracking(shipmentWithTracking)
        // the current status is the entry with the newest carrier timestamp
        val shipmentCurrentTrackingStatus = if (tracking.isNotEmpty()) {
            // A missing carrier timestamp counts as epoch 0, so an undated entry wins only when no
            // entry has a date. For entries at 10:00, undated and 09:00, the 10:00 entry is
            // current. On equal timestamps, maxByOrNull keeps the first one in list order.
            tracking.maxByOrNull { it.carrierTimestamp ?: Date(0) }
        } else {
            null
        }

        return Shipment(
            carrier = shipmentWithTracking.shipmentEntity.carrier,
            shipmentDescription = shipmentWithTracking.shipmentEntity.description,
            carrierSupported = shipmentWithTracking.shipmentEntity.carrierSupported,
            carrierGenericUrl = shipmentWithTracking.shipmentEntity.carrierGenericUrl,
            currentTrackingStatusModel = shipmentCurrentTrackingStatus,
            trackingStatus = tracking
        )
    }

    /**
     * For each shipment entity of the order, in order, appends every tracked shipment with the
     * same shipmentId. A shipment id listed twice therefore yields its shipment twice. An order
     * shipment with no matching tracked row is left out, and tracked rows belonging to other
     * orders are ignored.
     */
    private fun getShipments(
        orderWithShipments: OrderWithShipments,
        shipmentsWithTracking: List<ShipmentWithTracking>
    ): List<Shipment> {
        val shipments = mutableListOf<ShipmentWithTracking>()
        orderWithShipments.shipmentEntities.map { shipmentEntity ->

            shipments.addAll(shipmentsWithTracking.filter { shipmentWithTracking ->
                shipmentEntity.shipmentId == shipmentWithTracking.shipmentEntity.shipmentId
            })
        }

        return getShipments(shipments)
    }

    private fun getTracking(shipmentWithTracking: ShipmentWithTracking): List<Tracking> {
        return shipmentWithTracking.trackingEntity.map {
            Tracking(

                carrierTimestamp = it.timeStamp,
                carrierMessage = it.carrierMessage,
                trackingState = it.trackingState,
                carrierTrackingLocation = it.location,
                carrierTrackingCountry = it.country,
                carrierTrackingUrl = it.carrierTrackingUrl,
                estimatedDeliveryDate = it.estimatedDeliveryDate,
                estimatedDeliveryTimeFrom = it.estimatedDeliveryTimeFrom,
                estimatedDeliveryTimeTo = it.estimatedDeliveryTimeTo
            )
        }
    }

    fun convertOrderEntityToOrderForMail(
        ordersWithShipments: List<OrderWithShipments>,
        shipmentsWithTracking: List<ShipmentWithTracking>
    ): Shippable {
        // Only when there are no orders but at least one shipment is the result a bare Shipments
        // list. Two empty lists take the else branch and end as EmptyOrder.
        return if (ordersWithShipments.isEmpty() && shipmentsWithTracking.isNotEmpty()) {
            Shipments(shipmentsWithTracking.map { getShipment(it) })
        } else {
            // Of several orders, the one with the latest creation timestamp wins: orders created
            // on day 1 and day 3 give the day-3 order. Every other order is dropped.
            convertEntitiesToOrder(ordersWithShipments, shipmentsWithTracking)
                .maxByOrNull { it.orderCreationTimestamp } ?: EmptyOrder()
        }
    }
}
