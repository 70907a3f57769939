/*
 * Dagger factory for OnBoardingWizardConfigBlock. Unlike the neighbouring config-block factories,
 * it resolves its single dependency, the wizard's shared-preference wrapper, at once when get() is
 * called instead of wrapping it in a Lazy.
 */
package com.meltarix.portal.manager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OnBoardingWizardConfigBlock_Factory implements Factory<OnBoardingWizardConfigBlock> {
  /**
   * Provider called on every get(); whether it returns one shared wrapper or a new one depends on
   * how the provider is bound.
   */
  private final Provider<OnboardingWizardConfigSharedPrefWrapper> onboardingWizardConfigSharedPrefWrapperProvider;

  public OnBoardingWizardConfigBlock_Factory(
      Provider<OnboardingWizardConfigSharedPrefWrapper> onboardingWizardConfigSharedPrefWrapperProvider) {
    this.onboardingWizardConfigSharedPrefWrapperProvider = onboardingWizardConfigSharedPrefWrapperProvider;
  }

  @Override
  public OnBoardingWizardConfigBlock get() {
    // The provider is called immediately, so the wrapper, and anything it needs in turn, exists
    // before the block does.
    return new OnBoardingWizardConfigBlock(onboardingWizardConfigSharedPrefWrapperProvider.get());
  }

  public static OnBoardingWizardConfigBlock_Factory create(
      Provider<OnboardingWizardConfigSharedPrefWrapper> onboardingWizardConfigSharedPrefWrapperProvider) {
    return new OnBoardingWizardConfigBlock_Factory(onboardingWizardConfigSharedPrefWrapperProvider);
  }

  /**
   * Builds the block around a wrapper the caller already holds.
   */
  public static OnBoardingWizardConfigBlock newInstance(
      OnboardingWizardConfigSharedPrefWrapper onboardingWizardConfigSharedPrefWrapper) {
    return new OnBoardingWizardConfigBlock(onboardingWizardConfigSharedPrefWrapper);
  }
}
