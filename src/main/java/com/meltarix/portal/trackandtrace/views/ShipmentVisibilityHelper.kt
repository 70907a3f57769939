/*
 * Answers three yes/no questions about one shipment from its carrier support flag, its current
 * tracking step and URLs checked by URLUtilWrapper. The header link only counts when the box is
 * not shown, so the two never appear together.
 */
package com.meltarix.portal.trackandtrace.views

import com.meltarix.portal.trackandtrace.ShipmentRepresentation
import com.meltarix.portal.util.URLUtilWrapper

/**
 * Decides how a single shipment is shown: as a box with its tracking steps (a supported carrier that
 * reported a step), else as a link to the carrier in the header when there is a valid one.
 */
class ShipmentVisibilityHelper(private val shipment: ShipmentRepresentation, private val urlUtilWrapper: URLUtilWrapper) {

    /**
     * Needs both a supported carrier and a reported step, so a supported carrier with no step yet
     * gets no box.
     */
    fun isNewShipmentVisible(): Boolean = shipment.carrierSupported && shipment.currentTrackingStatus != null

    /** The carrier's link (of the current step, else its generic one) replaces a box that cannot be shown. */
    fun isLinkInHeaderVisible(): Boolean =
        !isNewShipmentVisible() &&
            (urlUtilWrapper.isValidUrl(shipment.currentTrackingStatus?.carrierTrackingUrl) || isLinkVisible())

    fun isLinkVisible(): Boolean = urlUtilWrapper.isValidUrl(shipment.carrierGenericUrl)
}
