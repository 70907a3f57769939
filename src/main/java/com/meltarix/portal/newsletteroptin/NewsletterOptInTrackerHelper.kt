/*
 * Sends one tracking call per opt-in step, with a query-style label built from the variant and the
 * brand, for example variant=VARIANT_A&brand=2.
 */
package com.meltarix.portal.newsletteroptin

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.manager.NewsletterOptInConfigBlock
import com.meltarix.portal.ui.maildetails.helper.NewsletterOptInDebugPreferences
import javax.inject.Inject

/**
 * Tracks the steps of the newsletter opt-in with the variant in force and the app's brand.
 */
class NewsletterOptInTrackerHelper @Inject constructor(
    private val trackerHelper: Tracker,
    private val newsletterOptInConfigBlock: NewsletterOptInConfigBlock,
    private val newsletterOptInDebugPreferences: NewsletterOptInDebugPreferences
) {

    fun callTracker(section: HostTrackerSection, brand: Int) {
        // The debug string goes out as stored, without the enum lookup the text provider does, so
        // an unknown name is tracked as written.
        val variant = if (newsletterOptInDebugPreferences.isDebugOverrideEnabled()) {
            newsletterOptInDebugPreferences.optInDebugVariant
        } else {
            newsletterOptInConfigBlock.getActiveVariant().name
        }
        trackerHelper.callTracker(section, "variant=$variant&brand=$brand")
    }
}
