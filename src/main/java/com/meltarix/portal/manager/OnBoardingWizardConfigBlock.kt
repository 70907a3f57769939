/*
 * Config block that hands each downloaded onboarding wizard document to the preferences wrapper,
 * which also resets the shown count when the reference name changes.
 */
package com.meltarix.portal.manager

import com.meltarix.portal.cocosconfig.ConfigBlock
import com.meltarix.portal.cocosconfig.onboardingconfig.OnboardingWizardConfigDocument

import javax.inject.Inject

/**
 * Config block of the onboarding wizard: stores the downloaded document for the wizard.
 */
class OnBoardingWizardConfigBlock @Inject constructor(
    private val onboardingWizardConfigSharedPrefWrapper: OnboardingWizardConfigSharedPrefWrapper
) : ConfigBlock<OnboardingWizardConfigDocument> {

    override fun persistConfiguration(configResponse: OnboardingWizardConfigDocument) {
        // The wrapper saves with commit, so the document is stored by the time this returns.
        onboardingWizardConfigSharedPrefWrapper.persistConfiguration(configResponse)
    }

    override fun postConfigHook() {
        // nothing follows from a new wizard config
    }
}
