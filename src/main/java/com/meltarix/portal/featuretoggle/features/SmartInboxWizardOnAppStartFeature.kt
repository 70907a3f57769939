/*
 * Feature toggle that decides whether the smart inbox wizard opens on app start. The config check
 * combines stored onboarding-wizard state with two SmartInboxConfigBlock flags, availability comes
 * from the brand matcher, and the override is always false.
 */
package com.meltarix.portal.featuretoggle.features

import com.meltarix.portal.account.Account
import com.meltarix.portal.featuretoggle.Feature
import com.meltarix.portal.manager.OnboardingWizardConfigSharedPrefWrapper
import com.meltarix.portal.manager.SmartInboxConfigBlock
import com.meltarix.portal.ui.smartinbox.SmartInboxAccountBrandMatcher

class SmartInboxWizardOnAppStartFeature(
    private val smartInboxConfigBlock: SmartInboxConfigBlock,
    private val smartInboxAccountBrandMatcher: SmartInboxAccountBrandMatcher,
    private val onboardingWizardConfigSharedPrefWrapper: OnboardingWizardConfigSharedPrefWrapper
) : Feature {
    override fun isEnabledByConfig(): Boolean {
            // All four conditions must hold: the wizard was never shown (shownCount is 0), a
            // non-empty configReferenceName is stored (orEmpty makes null fail too), and both the
            // wizard flag and its app-start flag are enabled.
            return onboardingWizardConfigSharedPrefWrapper.shownCount == 0 &&
                onboardingWizardConfigSharedPrefWrapper.configReferenceName.orEmpty().isNotEmpty() &&
                smartInboxConfigBlock.isSmartInboxWizardEnabled() && smartInboxConfigBlock.showSmartInboxWizardOnAppStart()
        }

    override fun isAvailableForAccount(account: Account) = smartInboxAccountBrandMatcher.isAccountSupported(account)

    override fun isEnabledByOverride() = false

    companion object {
        const val APP_START_ONBOARDING_CAMPAIGN = "onboarding_appstart"
    }
}
