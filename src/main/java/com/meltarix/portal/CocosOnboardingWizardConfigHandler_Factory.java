/*
 * Dagger factory that builds CocosOnboardingWizardConfigHandler around an onboarding wizard config
 * block. The block comes either from a stored provider through get(), or is passed in directly to
 * the static newInstance.
 */
package com.meltarix.portal;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.onboardingconfig.OnboardingWizardConfigDocument;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CocosOnboardingWizardConfigHandler_Factory implements Factory<CocosOnboardingWizardConfigHandler> {
  private final Provider<ConfigBlock<OnboardingWizardConfigDocument>> onBoardingWizardConfigBlockProvider;

  public CocosOnboardingWizardConfigHandler_Factory(
      Provider<ConfigBlock<OnboardingWizardConfigDocument>> onBoardingWizardConfigBlockProvider) {
    this.onBoardingWizardConfigBlockProvider = onBoardingWizardConfigBlockProvider;
  }

  @Override
  public CocosOnboardingWizardConfigHandler get() {
    // The provider is queried on every call, so each get() returns a newly constructed handler
    // wrapping whatever block the provider yields at that moment.
    return newInstance(onBoardingWizardConfigBlockProvider.get());
  }

  public static CocosOnboardingWizardConfigHandler_Factory create(
      Provider<ConfigBlock<OnboardingWizardConfigDocument>> onBoardingWizardConfigBlockProvider) {
    return new CocosOnboardingWizardConfigHandler_Factory(onBoardingWizardConfigBlockProvider);
  }

  /**
   * Builds the handler straight from a block the caller has already resolved, with no provider
   * lookup; get() also goes through here.
   */
  public static CocosOnboardingWizardConfigHandler newInstance(
      ConfigBlock<OnboardingWizardConfigDocument> onBoardingWizardConfigBlock) {
    return new CocosOnboardingWizardConfigHandler(onBoardingWizardConfigBlock);
  }
}
