package com.meltarix.portal.featuretoggle.features

import com.meltarix.portal.account.Account
import com.meltarix.portal.featuretoggle.Feature

/**
 * Parcel tracking is only available for accounts with track and trace activated.
 */
class SmartInboxTrackAndTraceParcelTrackingFeature() : Feature {

    override fun isAvailableForAccount(account: Account): Boolean {
        return account.isTrackAndTraceActive
    }

    /**
     * Config and override both always return true, so only the account's track and trace flag
     * decides.
     */
    override fun isEnabledByConfig(): Boolean {
        return true
    }

    override fun isEnabledByOverride(): Boolean {
        return true
    }
}
