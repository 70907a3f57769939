/*
 * Wraps the new compose config flag, which NewDraftSyncFeature requires in both its config check
 * and its override check, so turning it off turns both of those checks false.
 */
package com.meltarix.portal.featuretoggle.features

import com.meltarix.portal.account.Account
import com.meltarix.portal.featuretoggle.Feature
import com.meltarix.portal.manager.FeaturesConfigBlock

class NewComposeFeature(private val featuresConfigBlock: FeaturesConfigBlock) : Feature {

    override fun isEnabledByConfig(): Boolean {
        return featuresConfigBlock.isNewComposeEnabled()
    }

    override fun isAvailableForAccount(account: Account): Boolean {
        return true
    }

    override fun isEnabledByOverride(): Boolean {
        return false
    }
}
