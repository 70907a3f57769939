/*
 * Feature toggle for the energy smart view's link, read from the smart inbox config block on every
 * call. The override is always off and every account qualifies, so the config alone decides.
 */
package com.meltarix.portal.featuretoggle.features

import com.meltarix.portal.account.Account
import com.meltarix.portal.featuretoggle.Feature
import com.meltarix.portal.manager.SmartInboxConfigBlock

/**
 * The link of the energy bill smart view, switched on by the smart inbox config.
 */
class EnergySmartViewLinkFeature(private val smartInboxConfigBlock: SmartInboxConfigBlock) : Feature {

    override fun isEnabledByConfig() = smartInboxConfigBlock.isEnergySmartViewLinkEnabled()

    override fun isAvailableForAccount(account: Account): Boolean = true

    override fun isEnabledByOverride(): Boolean = false
}
