/*
 * Wraps the highlight module config flag, which BreakingNewsAlwaysSubscribed also requires, so
 * turning it off makes that feature's config check false as well.
 */
package com.meltarix.portal.featuretoggle.features

import com.meltarix.portal.account.Account
import com.meltarix.portal.featuretoggle.Feature
import com.meltarix.portal.manager.FeaturesConfigBlock

class HighlightModuleFeature(private val featuresConfigBlock: FeaturesConfigBlock) : Feature {

    override fun isEnabledByConfig(): Boolean {
        return featuresConfigBlock.isHighlightModuleEnabled()
    }

    override fun isAvailableForAccount(account: Account) = true

    override fun isEnabledByOverride() = false
}
