/*
 * Stores an onboarding wizard config document in the injected config block, logs the block, then
 * runs its follow-up hook.
 */
package com.meltarix.portal

import com.meltarix.portal.cocosconfig.ConfigBlock
import com.meltarix.portal.cocosconfig.onboardingconfig.OnboardingWizardConfigDocument

import dagger.Reusable

import timber.log.Timber
import javax.inject.Inject

@Reusable
class CocosOnboardingWizardConfigHandler @Inject constructor(
        private val onBoardingWizardConfigBlock: ConfigBlock<OnboardingWizardConfigDocument>
) {
    /**
     * The steps run in a fixed order: persistConfiguration, then a debug log, then postConfigHook;
     * if persisting throws, the hook is never called.
     */
    fun persistCocosConfig(onboardingWizardConfigDocument: OnboardingWizardConfigDocument) {
        onBoardingWizardConfigBlock.persistConfiguration(onboardingWizardConfigDocument)
        Timber.d("Persisted config block: %s", onBoardingWizardConfigBlock)
        onBoardingWizardConfigBlock.postConfigHook()
    }

    companion object {
        const val PREFS = "OnboardingWizardConfig"
    }
}
