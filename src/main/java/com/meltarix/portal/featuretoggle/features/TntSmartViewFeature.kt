/*
 * Feature toggle for the parcel tracking smart view, read from the smart inbox config block on
 * each call. There is no override and no per-account limit, so only the config decides.
 */
package com.meltarix.portal.featuretoggle.features

import com.meltarix.portal.account.Account
import com.meltarix.portal.featuretoggle.Feature
import com.meltarix.portal.manager.SmartInboxConfigBlock

/**
 * The parcel tracking smart view, switched on by the smart inbox config.
 */
class TntSmartViewFeature(private val smartInboxConfigBlock: SmartInboxConfigBlock) : Feature {

    override fun isEnabledByConfig() = smartInboxConfigBlock.isTntSmartViewEnabled()

    override fun isAvailableForAccount(account: Account): Boolean = true

    override fun isEnabledByOverride(): Boolean = false
}
