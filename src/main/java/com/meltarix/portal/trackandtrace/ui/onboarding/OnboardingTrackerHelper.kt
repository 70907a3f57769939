/*
 * Sends one tracker call per onboarding page view and per answer, with a section built from the
 * action and the permission and the campaign as the parameter.
 */
package com.meltarix.portal.trackandtrace.ui.onboarding

import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.android.mail.tracking.TrackerSection
import com.meltarix.portal.ui.smartinbox.PermissionType
import java.util.Locale
import javax.inject.Inject

/**
 * Pixels of the permission onboarding: a page shown and the answer given, with the campaign that
 * opened the onboarding.
 */
class OnboardingTrackerHelper @Inject constructor(private val trackerHelper: Tracker) {

    fun trackPageShown(permissionType: PermissionType, campaign: String?) {
        trackerHelper.callTracker(section("view", permissionType), "campaign=${campaign.orEmpty()}")
    }

    fun trackAnswer(permissionType: PermissionType, accepted: Boolean, campaign: String?) {
        trackerHelper.callTracker(section(if (accepted) "accept" else "decline", permissionType), "campaign=${campaign.orEmpty()}")
    }

    /**
     * For an accepted SI_TRACK_AND_TRACE page this gives
     * accept.mail.smart.inbox.onboarding.si_track_and_trace; a missing campaign is still sent, as
     * an empty campaign= parameter.
     */
    private fun section(action: String, permissionType: PermissionType) =
        TrackerSection("$action.mail.smart.inbox.onboarding.${permissionType.name.lowercase(Locale.ROOT)}")
}
