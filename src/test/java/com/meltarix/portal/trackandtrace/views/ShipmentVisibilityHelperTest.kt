/*
 * Checks what ShipmentVisibilityHelper decides for a single ShipmentRepresentation. The shipment()
 * helper varies only three things: carrier support, the current tracking step and the generic
 * carrier URL. The step list holds the current step, or is empty when there is none. The real
 * URLUtilWrapper judges the links, so "not a url" is rejected by real validation.
 */
package com.meltarix.portal.trackandtrace.views

import com.meltarix.portal.android.mail.trackandtrace.database.entities.states.TrackingState
import com.meltarix.portal.trackandtrace.ShipmentRepresentation
import com.meltarix.portal.trackandtrace.TrackingStepRepresentation
import com.meltarix.portal.util.URLUtilWrapper
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * How a single parcel shows above its mail: a box when a supported carrier reported a step, else the
 * carrier's link in the header, else nothing.
 */
@RunWith(RobolectricTestRunner::class)
class ShipmentVisibilityHelperTest {

    /**
     * The step carries a tracking URL, which gives a link source even when the carrier is
     * unsupported.
     */
    private val step = TrackingStepRepresentation(
        null, "In transit", TrackingState.SHIPPING_PROGRESS, null, null, "https://carrier.example/track/1", null, null, null
    )

    @Test
    fun supportedCarrierWithAStepShowsTheBoxNotTheHeaderLink() {
        val helper = helper(shipment(supported = true, current = step, genericUrl = "https://carrier.example"))
        assertTrue(helper.isNewShipmentVisible())
        // With the box shown, the header link stays hidden; the test expects the two to exclude
        // each other.
        assertFalse(helper.isLinkInHeaderVisible())
    }

    @Test
    fun unsupportedCarrierFallsBackToTheStepOrGenericLink() {
        // Unsupported carrier, a step with a URL and no generic URL: the step's URL alone is
        // enough for the header link.
        assertTrue(helper(shipment(supported = false, current = step, genericUrl = null)).isLinkInHeaderVisible())
        val genericOnly = helper(shipment(supported = false, current = null, genericUrl = "https://carrier.example"))
        assertFalse(genericOnly.isNewShipmentVisible())
        assertTrue(genericOnly.isLinkInHeaderVisible())
    }

    @Test
    fun noValidLinkShowsNothing() {
        // No step, and a generic URL that fails validation, so no link source remains at all.
        val helper = helper(shipment(supported = true, current = null, genericUrl = "not a url"))
        assertFalse(helper.isNewShipmentVisible())
        assertFalse(helper.isLinkInHeaderVisible())
        assertFalse(helper.isLinkVisible())
    }

    private fun helper(shipment: ShipmentRepresentation) = ShipmentVisibilityHelper(shipment, URLUtilWrapper())

    private fun shipment(supported: Boolean, current: TrackingStepRepresentation?, genericUrl: String?) =
        ShipmentRepresentation("DHL", "Shoes", supported, genericUrl, current, listOfNotNull(current))
}
