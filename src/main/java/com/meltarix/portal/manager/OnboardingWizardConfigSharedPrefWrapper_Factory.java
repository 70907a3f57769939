/*
 * Dagger factory for OnboardingWizardConfigSharedPrefWrapper. On each get() it takes a
 * SharedPreferences and a Context from their providers and passes both, already resolved, to a new
 * wrapper. OnBoardingWizardConfigBlock_Factory gets its wrapper through a provider of this type.
 */
package com.meltarix.portal.manager;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OnboardingWizardConfigSharedPrefWrapper_Factory implements Factory<OnboardingWizardConfigSharedPrefWrapper> {
  /**
   * Both providers are called on every get(), not wrapped in Lazy.
   */
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<Context> contextProvider;

  public OnboardingWizardConfigSharedPrefWrapper_Factory(Provider<SharedPreferences> preferencesProvider,
      Provider<Context> contextProvider) {
    this.preferencesProvider = preferencesProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public OnboardingWizardConfigSharedPrefWrapper get() {
    // Both dependencies are resolved right away, in argument order: preferences first, then
    // context.
    return new OnboardingWizardConfigSharedPrefWrapper(preferencesProvider.get(), contextProvider.get());
  }

  public static OnboardingWizardConfigSharedPrefWrapper_Factory create(
      Provider<SharedPreferences> preferencesProvider, Provider<Context> contextProvider) {
    return new OnboardingWizardConfigSharedPrefWrapper_Factory(preferencesProvider, contextProvider);
  }

  /**
   * Builds a wrapper from instances the caller supplies, without going through the providers.
   */
  public static OnboardingWizardConfigSharedPrefWrapper newInstance(SharedPreferences preferences,
      Context context) {
    return new OnboardingWizardConfigSharedPrefWrapper(preferences, context);
  }
}
