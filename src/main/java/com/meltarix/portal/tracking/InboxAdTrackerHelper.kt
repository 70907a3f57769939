/*
 * Offers three track overloads. The first two build the section from the tracker type and the
 * item's kind of ad, and the third takes a ready section and puts the campaign and the lower-case
 * upsell type into the label. Items that are not MailListContentItem pass a null mail type.
 */
package com.meltarix.portal.tracking

import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.android.mail.tracking.TrackerSection
import com.meltarix.portal.android.mail.tracking.TrackerType
import com.meltarix.portal.model.MessageType
import com.meltarix.portal.ui.maillist.data.MailListContentItem
import com.meltarix.portal.ui.maillist.data.MailListItem
import com.meltarix.portal.ui.maillist.view.ads.UpsellType

import java.util.Locale

import javax.inject.Inject

/**
 * Sends the pixels of the ads in the mail list: "<type>.maillist.inboxad.<kind of ad>", e.g.
 * "view.maillist.inboxad.emailad".
 */
class InboxAdTrackerHelper @Inject constructor(private val tracker: Tracker) {

    /**
     * Sends the pixel without a label.
     */
    fun track(item: MailListItem, type: TrackerType) {
        tracker.callTracker(sectionFor(item, type))
    }

    /**
     * Upsell items carry their campaign as the label.
     */
    fun track(item: MailListItem, type: TrackerType, campaignName: String) {
        tracker.callTracker(sectionFor(item, type), "campaign=$campaignName")
    }

    /**
     * Example: campaign "spring" gives the label campaign=spring&variant= followed by the upsell
     * type's name in lower case.
     */
    fun track(trackerSection: TrackerSection, upsellType: UpsellType, campaignName: String) {
        tracker.callTracker(trackerSection, "campaign=$campaignName&variant=${upsellType.name.lowercase(Locale.ROOT)}")
    }

    /**
     * Example: TrackerType VIEW and a mail type whose text is EmailAd give
     * view.maillist.inboxad.emailad.
     */
    private fun sectionFor(item: MailListItem, type: TrackerType): TrackerSection =
        MailTrackerHelper.createTrackerSectionFromFormat(
            FORMAT,
            type.name.lowercase(Locale.ROOT),
            getPixelSubstitutionStringForMailType((item as? MailListContentItem)?.mailType)
        )

    companion object {
        // The placeholders are filled in order: the tracker type first, then the kind of ad.
        private const val FORMAT = "%s.maillist.inboxad.%s"

        /**
         * The kind of ad as it appears in a pixel: "emailad", "google", "browser"... and "unknown"
         * for a missing or unknown mail type.
         */
        @JvmStatic
        fun getPixelSubstitutionStringForMailType(mailType: String?): String {
            // Locale.ROOT keeps the lower-casing independent of the device language, so a locale
            // such as Turkish cannot change how 'I' is lowered.
            return MessageType.fromString(mailType).text.lowercase(Locale.ROOT)
        }
    }
}
