/*
 * Sends settings-screen tracking events through Tracker. The two IAP events also carry a label
 * built from the campaign name and, when it is non-empty, the ad-free config variant.
 */
package com.meltarix.portal.ui.settings

import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.manager.AdFreeIAPConfigBlock
import com.meltarix.portal.tracking.MailTrackerSections

import dagger.Reusable

import javax.inject.Inject

@Reusable
class SettingsTrackerHelper @Inject constructor(
    private val adFreeConfigBlock: AdFreeIAPConfigBlock,
    private val tracker: Tracker
) {

    fun trackSettingsOverview() {
        tracker.callTracker(MailTrackerSections.SETTINGS_OVERVIEW)
    }

    /**
     * Callers may pass another campaign; when they don't, the default TRACKING_CAMPAIGN_SETTINGS
     * is sent.
     */
    fun trackIAPEntryPointView(campaign: String = TRACKING_CAMPAIGN_SETTINGS) {
        tracker.callTracker(MailTrackerSections.SETTINGS_IAP_ENTRY_POINT_VIEW, createLabel(campaign))
    }

    fun trackIAPPlayStoreManageSubscription(campaign: String = TRACKING_CAMPAIGN_SETTINGS) {
        tracker.callTracker(MailTrackerSections.SETTINGS_IAP_PLAY_STORE_MANAGE_SUBSCRIPTION, createLabel(campaign))
    }

    /**
     * The label is read from the config at each call. For example, campaign iap_settings with
     * variant B gives campaign=iap_settings&variant=B, and an empty variant leaves only
     * campaign=iap_settings.
     */
    private fun createLabel(campaign: String): String {
        val label = StringBuilder()

        label.append("campaign=").append(campaign)

        if (adFreeConfigBlock.variant.isNotEmpty()) {
            label.append("&variant=").append(adFreeConfigBlock.variant)
        }

        return label.toString()
    }

    companion object {
        const val TRACKING_CAMPAIGN_SETTINGS = "iap_settings"
    }
}
