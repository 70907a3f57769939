/*
 * Gates the smart inbox setup on the smart inbox settings config flag and leaves the per-account
 * check to the injected SmartInboxAccountBrandMatcher; there is no override.
 */
package com.meltarix.portal.featuretoggle.features

import com.meltarix.portal.account.Account
import com.meltarix.portal.featuretoggle.Feature
import com.meltarix.portal.manager.SmartInboxConfigBlock
import com.meltarix.portal.ui.smartinbox.SmartInboxAccountBrandMatcher

class SmartInboxSetupFeature(
        private val smartInboxConfigBlock: SmartInboxConfigBlock,
        private val smartInboxAccountBrandMatcher: SmartInboxAccountBrandMatcher) : Feature {

    override fun isEnabledByConfig(): Boolean = smartInboxConfigBlock.isSmartInboxSettingsEnabled()

    /**
     * The result is whatever the matcher's isAccountSupported returns for this account.
     */
    override fun isAvailableForAccount(account: Account): Boolean = smartInboxAccountBrandMatcher.isAccountSupported(account)

    override fun isEnabledByOverride() = false
}
