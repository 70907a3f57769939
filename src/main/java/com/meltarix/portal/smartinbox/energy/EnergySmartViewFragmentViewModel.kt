/*
 * Builds the tracking parameters for the energy smart header and decides whether the header offers
 * a link. The fragment sets accountId and energyProviderClass after construction. The provider
 * class maps to an optional smartenergytype suffix, and the account ID gates the link feature
 * check.
 */
package com.meltarix.portal.smartinbox.energy

import android.view.View

import androidx.lifecycle.ViewModel

import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.featuretoggle.FeatureEnum
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.smartinbox.SmartInboxViewCounter
import com.meltarix.portal.smartinbox.ui.HeaderState
import com.meltarix.portal.tracking.MailTrackerSections

import de.web.mobile.android.mail.R

import java.util.Locale

class EnergySmartViewFragmentViewModel(
        private val tracker: Tracker,
        private val smartInboxViewCounter: SmartInboxViewCounter,
        private val featureManager: FeatureManager
) : ViewModel() {

    var energyProviderClass: String? = null
    var accountId: Long = 0L

    /**
     * Matches case-insensitively, so "GV" gives "base"; null, "" or any other value gives null.
     */
    private fun getSmartEnergyType(): String? {
        return when (energyProviderClass?.toLowerCase(Locale.ROOT)) {
            "gv" -> "base"
            "nongv" -> "non_base"
            else -> null
        }
    }

    fun sendTrackingForSmartCategoryClick() {
        tracker.callTracker(MailTrackerSections.SMART_SERVICE_CATEGORY_CLICK, "smartcategory=energy")
    }

    fun sendTrackingForLinkClick() {
        val params = "smartcategory=energy${generateEnergyType()}"
        tracker.callTracker(MailTrackerSections.SMART_SERVICE_LINK_CLICK, params)
    }

    /**
     * Example: with isDisplayingLink true and class "nongv", params become
     * "smartcategory=energy&smartdisplaytype=category_link&smartlogo=0&smartenergytype=non_base".
     * Each call also increments the energy-header counter.
     */
    fun sendTrackingForShowingSmartHeader(isDisplayingLink: Boolean) {
        val params =
            "smartcategory=energy&smartdisplaytype=${if (isDisplayingLink) "category_link" else "category"}&smartlogo=0${generateEnergyType()}"
        tracker.callTracker(MailTrackerSections.SMART_SERVICE_SHOWN, params)
        smartInboxViewCounter.incrementEnergyHeaderShown()
    }

    private fun generateEnergyType(): String {
        return if (getSmartEnergyType() != null) {
            "&smartenergytype=${getSmartEnergyType()}"
        } else {
            ""
        }
    }

    /**
     * A link is offered only for a real account with the link feature on; the sentinel
     * short-circuits before the feature manager is called.
     */
    fun getHeaderState(onClickListener: View.OnClickListener): HeaderState {
        return if (accountId != EnergySmartViewFragment.INVALID_ACCOUNT_ID &&
                featureManager.isFeatureActivatedForAccount(accountId, FeatureEnum.ENERGY_SMART_VIEW_LINK)
        ) {
            HeaderState.Link(onClickListener, R.string.smartview_energy_link_text)
        } else {
            HeaderState.Empty
        }
    }
}
