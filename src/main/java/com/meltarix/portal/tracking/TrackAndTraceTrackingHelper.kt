/*
 * Sends one tracker pixel per parcel box event of a shopping mail, each under its own section for
 * the given account. Only the carrier link click carries a parameter.
 */
package com.meltarix.portal.tracking

import com.meltarix.portal.android.mail.tracking.Tracker
import javax.inject.Inject

/**
 * Pixels of the parcel box above a shopping mail: shown, its category label and carrier link
 * clicked, a shipment's history opened.
 */
class TrackAndTraceTrackingHelper @Inject constructor(private val tracker: Tracker) {

    fun trackSmartServiceShown(accountId: Long) {
        tracker.callTracker(accountId, MailTrackerSections.SMART_SERVICE_SHOWN)
    }

    fun trackCategoryClick(accountId: Long) {
        tracker.callTracker(accountId, MailTrackerSections.SMART_SERVICE_CATEGORY_CLICK)
    }

    fun trackCarrierLinkClick(accountId: Long, carrierName: String?) {
        // A null carrier name is sent as an empty value, so the parameter reads "carrier=" and
        // never "carrier=null".
        tracker.callTracker(accountId, MailTrackerSections.SMART_SERVICE_LINK_CLICK, "carrier=${carrierName.orEmpty()}")
    }

    fun trackHistoryShown(accountId: Long) {
        tracker.callTracker(accountId, MailTrackerSections.TNT_EVENT_SMART_SERVICE_EXPAND_INFO)
    }
}
