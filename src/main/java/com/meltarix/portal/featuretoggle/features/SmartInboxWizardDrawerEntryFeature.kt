/*
 * Feature toggle for the smart inbox wizard drawer entry. The config side reads the drawer-entry
 * flag from SmartInboxConfigBlock, and SmartInboxAccountBrandMatcher decides which accounts it is
 * available for. isEnabledByOverride returns false unconditionally.
 */
package com.meltarix.portal.featuretoggle.features

import com.meltarix.portal.account.Account
import com.meltarix.portal.featuretoggle.Feature
import com.meltarix.portal.manager.SmartInboxConfigBlock
import com.meltarix.portal.ui.smartinbox.SmartInboxAccountBrandMatcher

class SmartInboxWizardDrawerEntryFeature(
    private val smartInboxConfigBlock: SmartInboxConfigBlock,
    private val smartInboxAccountBrandMatcher: SmartInboxAccountBrandMatcher
) : Feature {
    override fun isEnabledByConfig(): Boolean = smartInboxConfigBlock.isSmartInboxWizardDrawerEntryEnabled()

    override fun isAvailableForAccount(account: Account) = smartInboxAccountBrandMatcher.isAccountSupported(account)

    override fun isEnabledByOverride() = false
}
