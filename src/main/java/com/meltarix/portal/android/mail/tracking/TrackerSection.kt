/*
 * Describes one tracking section: a required brain pixel value plus an optional trop value, view
 * event type and category, which the secondary constructors fill in by chaining to the primary
 * one. Only brainPixelValue is a primary-constructor property, so the generated equals, hashCode
 * and toString compare and show just that value.
 */
package com.meltarix.portal.android.mail.tracking

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection
import de.infonline.lib.IOLViewEvent
import kotlin.jvm.JvmField

data class TrackerSection(
    private val brainPixelValue: String
) : HostTrackerSection, InfOnlineTrackerSection {

    /**
     * These stay null unless a secondary constructor sets them; the four-argument form sets all
     * three.
     */
    private var tropValue: String? = null
    private var eventType: IOLViewEvent.IOLViewEventType? = null
    private var iolCategory: String? = null

    constructor(brainPixelValue: String, tropValue: String) : this(brainPixelValue) {
        this.tropValue = tropValue
    }

    constructor(
        brainPixelValue: String,
        tropValue: String,
        eventType: IOLViewEvent.IOLViewEventType,
        iolCategory: String
    ) : this(
        brainPixelValue,
        tropValue
    ) {
        this.eventType = eventType
        this.iolCategory = iolCategory
    }

    override fun getBrainPixelSection(): String {
        return brainPixelValue
    }

    override fun getTropPixelSection(): String? {
        return tropValue
    }

    /**
     * Every instance reports non-VIP.
     */
    override fun isVIP(): Boolean {
        return false
    }

    override fun getIOLEventType(): IOLViewEvent.IOLViewEventType? {
        return eventType
    }

    override fun getIOLCategory(): String? {
        return iolCategory
    }


    companion object {
        @JvmField
        val INDEX = TrackerSection("event.index")

        @JvmField
        val APP_STATES =
            TrackerSection("event.agof", "android/mail/event/stateforeground")

        const val AGOF_TRACKING_ID: String = "97"
        const val AGOF_TRACKING_ID_SETTINGS: String = "280"
        const val AGOF_TRACKING_ID_FIRST_START: String = "264"
    }
}
