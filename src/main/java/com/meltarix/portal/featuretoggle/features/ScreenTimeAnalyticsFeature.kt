/*
 * Exposes the screen time tracking flag from AnalyticsConfigBlock; every account qualifies and the
 * override is always false, so the config flag alone decides.
 */
package com.meltarix.portal.featuretoggle.features

import com.meltarix.portal.account.Account
import com.meltarix.portal.featuretoggle.Feature
import com.meltarix.portal.manager.AnalyticsConfigBlock

class ScreenTimeAnalyticsFeature(private val analyticsConfigBlock: AnalyticsConfigBlock) : Feature {

    override fun isEnabledByConfig() = analyticsConfigBlock.isScreenTimeTrackingEnabled()
    override fun isAvailableForAccount(account: Account) = true
    override fun isEnabledByOverride() = false
}
