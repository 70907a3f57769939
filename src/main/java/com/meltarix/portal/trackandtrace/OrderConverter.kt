/*
 * Turns track-and-trace domain orders, shipments and tracking steps into view representation
 * objects. Orders and shipment lists both pass through the shipment mapper. It first builds each
 * shipment's tracking-step list, then picks the current step from that list. Estimated delivery
 * date and times become strings through the two formats taken from ConversionHelper at
 * construction. All other fields are copied across unchanged. convertToShippableRepresentation
 * dispatches on the runtime type of a Shippable.
 */
package com.meltarix.portal.trackandtrace

import com.meltarix.portal.android.mail.trackandtrace.EmptyOrder
import com.meltarix.portal.android.mail.trackandtrace.Order
import com.meltarix.portal.android.mail.trackandtrace.Shipment
import com.meltarix.portal.android.mail.trackandtrace.Shipments
import com.meltarix.portal.android.mail.trackandtrace.Shippable
import com.meltarix.portal.helper.ConversionHelper

import java.util.Date
import javax.inject.Inject

class OrderConverter @Inject constructor(converter: ConversionHelper) {

    /**
     * Read from the helper once at construction and reused for every tracking step this converter
     * formats.
     */
    private val dateFormat = converter.dateFormat
    private val timeFormat = converter.timeFormat

    /**
     * Keeps input order, presizes the result to the number of orders, and returns an empty list
     * for empty input.
     */
    fun convertOrderToViewRepresentation(orders: List<Order>): List<OrderRepresentation> =
            orders.mapTo(ArrayList(orders.size)) {
                OrderRepresentation(it.orderId, it.shopName, it.orderDescription,
                        it.orderCreationTimestamp, it.orderModificationTimestamp, it.mailIds,
                        getShipmentRepresentation(it.shipments), it.orderVisibility)
            }

    private fun getShipmentRepresentation(shipments: List<Shipment>): List<ShipmentRepresentation> {
        return shipments.mapTo(ArrayList(shipments.size)) {
            getShipmentRepresentation(it)
        }
    }

    private fun getShipmentRepresentation(shipment: Shipment): ShipmentRepresentation {
        val trackingRepresentationForShipment = getTrackingRepresentationForShipment(shipment)
        // Stays null when the shipment has no tracking status; the step list itself is then null
        // too.
        val currentTrackingStatus = trackingRepresentationForShipment?.let {
            // reduce throws on an empty collection, so an empty step list is turned into null here
            // and yields no current status.
            val maxInScanRaw = when {
                it.isNotEmpty() -> it
                else -> null
            }

            // the step with the latest carrier timestamp; missing timestamps count as epoch
            maxInScanRaw?.let {
                it.reduce { acc, next ->
                    val stepMaxDate = acc.carrierTimestamp ?: Date(0)
                    val nextDate = next.carrierTimestamp ?: Date(0)
                    // Strict less-than keeps the earlier step on ties, so with the list already
                    // sorted newest first, the first of equal-dated steps wins.
                    if (stepMaxDate < nextDate) next else acc
                }
            }
        }
        return ShipmentRepresentation(shipment.carrier, shipment.shipmentDescription, shipment.carrierSupported,
                shipment.carrierGenericUrl, currentTrackingStatus, trackingRepresentationForShipment)
    }

    private fun getTrackingRepresentationForShipment(shipment: Shipment): List<TrackingStepRepresentation>? {
        return shipment.trackingStatus?.let {
            // Sorts newest first, and steps without a timestamp compare below any date and end up
            // last; for example 10:00, null, 12:00 becomes 12:00, 10:00, null.
            it.sortedByDescending { it.carrierTimestamp }.mapTo(ArrayList(it.size), {
                // Each estimate is formatted only when present; a missing value stays null instead
                // of becoming a string.
                val estimatedDeliveryDate = it.estimatedDeliveryDate?.let { dateFormat.format(it) }
                val estimatedTimeFrom = it.estimatedDeliveryTimeFrom?.let { timeFormat.format(it) }
                val estimatedTimeTo = it.estimatedDeliveryTimeTo?.let { timeFormat.format(it) }
                TrackingStepRepresentation(it.carrierTimestamp, it.carrierMessage, it.trackingState,
                        it.carrierTrackingLocation, it.carrierTrackingCountry, it.carrierTrackingUrl,
                        estimatedDeliveryDate, estimatedTimeFrom, estimatedTimeTo)
            })
        }
    }

    /**
     * Any type not listed maps to the EmptyOrderRepresentation singleton, as an EmptyOrder does;
     * the Order branch builds the same result as convertOrderToViewRepresentation does for each
     * order.
     */
    fun convertToShippableRepresentation(shippable: Shippable): ShippableRepresentation = when (shippable) {
        is EmptyOrder -> EmptyOrderRepresentation
        is Order -> OrderRepresentation(shippable.orderId, shippable.shopName, shippable.orderDescription,
                shippable.orderCreationTimestamp, shippable.orderModificationTimestamp, shippable.mailIds,
                getShipmentRepresentation(shippable.shipments), shippable.orderVisibility)
        is Shipments -> ShipmentsOnlyRepresentation(shippable.shipments.mapTo(ArrayList(shippable.shipments.size)) {
            getShipmentRepresentation(it)
        })
        else -> EmptyOrderRepresentation
    }
}
