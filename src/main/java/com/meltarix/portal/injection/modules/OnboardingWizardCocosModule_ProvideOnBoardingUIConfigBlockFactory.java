/*
 * Supplies the onboarding wizard's UI config block to a Dagger graph. get() pulls an
 * OnBoardingWizardConfigBlock from the held provider and passes it, with the stored module, to the
 * static provideOnBoardingUIConfigBlock. That method calls the module's method of the same name
 * and null-checks the result, so code asking for ConfigBlock<OnboardingWizardConfigDocument> never
 * receives null.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.onboardingconfig.OnboardingWizardConfigDocument;
import com.meltarix.portal.manager.OnBoardingWizardConfigBlock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OnboardingWizardCocosModule_ProvideOnBoardingUIConfigBlockFactory implements Factory<ConfigBlock<OnboardingWizardConfigDocument>> {
  private final OnboardingWizardCocosModule module;

  private final Provider<OnBoardingWizardConfigBlock> onboardingWizardConfigBlockProvider;

  public OnboardingWizardCocosModule_ProvideOnBoardingUIConfigBlockFactory(OnboardingWizardCocosModule module, Provider<OnBoardingWizardConfigBlock> onboardingWizardConfigBlockProvider) {
    this.module = module;
    this.onboardingWizardConfigBlockProvider = onboardingWizardConfigBlockProvider;
  }

  @Override
  public ConfigBlock<OnboardingWizardConfigDocument> get() {
    // Nothing is cached here. Every get() asks the provider again and calls the module again, so
    // whether the same block comes back depends on those two.
    return provideOnBoardingUIConfigBlock(module, onboardingWizardConfigBlockProvider.get());
  }

  public static OnboardingWizardCocosModule_ProvideOnBoardingUIConfigBlockFactory create(OnboardingWizardCocosModule module, Provider<OnBoardingWizardConfigBlock> onboardingWizardConfigBlockProvider) {
    return new OnboardingWizardCocosModule_ProvideOnBoardingUIConfigBlockFactory(module, onboardingWizardConfigBlockProvider);
  }

  public static ConfigBlock<OnboardingWizardConfigDocument> provideOnBoardingUIConfigBlock(OnboardingWizardCocosModule instance, OnBoardingWizardConfigBlock onBoarding4OnboardingWizardConfig) {
    // A null from the module becomes a NullPointerException carrying this message instead of a
    // null return, which also stops later get() calls from being reached with a bad value.
    return Preconditions.checkNotNull(instance.provideOnBoardingUIConfigBlock(onBoarding4OnboardingWizardConfig), "Cannot return null from a non-@Nullable @Provides method");
  }
}
