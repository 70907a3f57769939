/*
 * Reports breaking news as always subscribed only when the config enables both the highlight
 * module and this setting; every account qualifies and the override is always false.
 */
package com.meltarix.portal.featuretoggle.features

import com.meltarix.portal.account.Account
import com.meltarix.portal.featuretoggle.Feature
import com.meltarix.portal.manager.FeaturesConfigBlock

class BreakingNewsAlwaysSubscribed(private val configBlock: FeaturesConfigBlock) : Feature {

    override fun isEnabledByConfig() = configBlock.isHighlightModuleEnabled() && configBlock.isBreakingNewsAlwaysSubscribed()

    override fun isAvailableForAccount(account: Account) = true

    override fun isEnabledByOverride() = false
}
