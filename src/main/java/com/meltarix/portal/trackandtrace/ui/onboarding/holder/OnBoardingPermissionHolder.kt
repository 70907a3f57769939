/*
 * Describes each onboarding permission screen by tying a PermissionType to its description and
 * title string resources and to whether the user may skip it. The testimonials flag, the new-badge
 * flag and the "video" type keep their defaults in every entry.
 */
package com.meltarix.portal.trackandtrace.ui.onboarding.holder

import com.meltarix.portal.ui.smartinbox.PermissionType

import de.web.mobile.android.mail.R

/**
 * Only permissionType, the two resource ids and skippable have no default, so each entry must
 * supply them.
 */
enum class OnBoardingPermissionHolder(
    val permissionType: PermissionType,
    val descriptionRes: Int,
    val titleRes: Int,
    val showTestimonials: Boolean = true,
    val skippable: Boolean,
    val showNewBadge: Boolean = true,
    val type: String? = "video"
) {
    /**
     * The smart inbox and tracking screens set skippable to false, while the ads and quality
     * screens allow skipping.
     */
    SMART_INBOX(
        PermissionType.SI_SMART_INBOX,
        descriptionRes = R.string.smart_inbox_onboarding_smart_inbox_headline,
        titleRes = R.string.smart_inbox_onboarding_smart_inbox_title,
        skippable = false
    ),
    TRACK_AND_TRACE(
        PermissionType.SI_TRACK_AND_TRACE,
        descriptionRes = R.string.smart_inbox_onboarding_tracking_headline,
        titleRes = R.string.smart_inbox_onboarding_tracking_title,
        skippable = false
    ),
    INTERESTED_BASED_ADS(
        PermissionType.SI_INTEREST_BASED_ADS,
        descriptionRes = R.string.smart_inbox_onboarding_smart_ads_headline,
        titleRes = R.string.smart_inbox_onboarding_smart_ads_title,
        skippable = true
    ),
    MANUAL_QUALITY(
        PermissionType.SI_MANUAL,
        descriptionRes = R.string.smart_inbox_onboarding_quality_headline,
        titleRes = R.string.smart_inbox_onboarding_quality_title,
        skippable = true
    ),
}
