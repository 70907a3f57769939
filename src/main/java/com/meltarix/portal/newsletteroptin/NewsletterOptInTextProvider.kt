/*
 * Picks the variant in force and maps it to four string resource ids for the opt-in sheet. Only
 * VARIANT_B yields the B texts; VARIANT_A and NONE both yield the A texts.
 */
package com.meltarix.portal.newsletteroptin

import com.meltarix.portal.manager.NewsletterOptInConfigBlock
import com.meltarix.portal.ui.maildetails.helper.NewsletterOptInDebugPreferences
import de.web.mobile.android.mail.R
import javax.inject.Inject

/**
 * The opt-in texts of the variant in force: the debug variant while the debug override is on,
 * else the one the config turned on (variant A's texts when none is).
 */
class NewsletterOptInTextProvider @Inject constructor(
    private val newsletterOptInConfigBlock: NewsletterOptInConfigBlock,
    private val debugPreferences: NewsletterOptInDebugPreferences
) {

    fun getNewsletterOptInContent(): NewsletterOptInContent = when (activeVariant()) {
        NewsletterOptInVariant.VARIANT_B -> NewsletterOptInContent(
            R.string.newsletter_opt_in_title_b,
            R.string.newsletter_opt_in_text_b,
            R.string.newsletter_opt_in_positive_b,
            R.string.newsletter_opt_in_negative_b
        )
        else -> NewsletterOptInContent(
            R.string.newsletter_opt_in_title_a,
            R.string.newsletter_opt_in_text_a,
            R.string.newsletter_opt_in_positive_a,
            R.string.newsletter_opt_in_negative_a
        )
    }

    private fun activeVariant(): NewsletterOptInVariant =
        if (debugPreferences.isDebugOverrideEnabled()) {
            // The stored debug string must equal an enum name exactly. "VARIANT_B" selects B,
            // while "variant_b", an unknown name or null falls to NONE and so to the A texts.
            NewsletterOptInVariant.values().firstOrNull { it.name == debugPreferences.optInDebugVariant }
                ?: NewsletterOptInVariant.NONE
        } else {
            // Without the override, the config block's choice is used as it comes.
            newsletterOptInConfigBlock.getActiveVariant()
        }
}
