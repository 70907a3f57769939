/*
 * Feature toggle for the parcel tracking order list, read from the smart inbox config block on
 * each call. There is no override and no per-account limit, so only the config decides.
 */
package com.meltarix.portal.featuretoggle.features

import com.meltarix.portal.account.Account
import com.meltarix.portal.featuretoggle.Feature
import com.meltarix.portal.manager.SmartInboxConfigBlock

/**
 * The My Orders screen of parcel tracking, switched on by the smart inbox config.
 */
class TntMyOrdersFeature(private val smartInboxConfigBlock: SmartInboxConfigBlock) : Feature {

    override fun isEnabledByConfig() = smartInboxConfigBlock.isTntMyOrdersViewEnabled()

    override fun isAvailableForAccount(account: Account): Boolean = true

    override fun isEnabledByOverride(): Boolean = false
}
