/*
 * Feature toggle for the smart inbox wizard itself, built like the drawer-entry toggle but reading
 * isSmartInboxWizardEnabled. Both toggles use the same brand matcher, so they are available for
 * the same accounts, and the override is always false.
 */
package com.meltarix.portal.featuretoggle.features

import com.meltarix.portal.account.Account
import com.meltarix.portal.featuretoggle.Feature
import com.meltarix.portal.manager.SmartInboxConfigBlock
import com.meltarix.portal.ui.smartinbox.SmartInboxAccountBrandMatcher

class SmartInboxWizardFeature(
    private val smartInboxConfigBlock: SmartInboxConfigBlock,
    private val smartInboxAccountBrandMatcher: SmartInboxAccountBrandMatcher
) : Feature {
    override fun isEnabledByConfig(): Boolean = smartInboxConfigBlock.isSmartInboxWizardEnabled()

    override fun isAvailableForAccount(account: Account) = smartInboxAccountBrandMatcher.isAccountSupported(account)

    override fun isEnabledByOverride() = false
}
