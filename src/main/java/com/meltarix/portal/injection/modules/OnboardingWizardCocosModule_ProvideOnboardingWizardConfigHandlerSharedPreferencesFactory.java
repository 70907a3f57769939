/*
 * Supplies a SharedPreferences to a Dagger graph. It takes a Context from the held provider and
 * hands it, through the static method of the same name, to the module's
 * provideOnboardingWizardConfigHandlerSharedPreferences, then rejects a null result.
 */
package com.meltarix.portal.injection.modules;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OnboardingWizardCocosModule_ProvideOnboardingWizardConfigHandlerSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final OnboardingWizardCocosModule module;

  private final Provider<Context> contextProvider;

  public OnboardingWizardCocosModule_ProvideOnboardingWizardConfigHandlerSharedPreferencesFactory(OnboardingWizardCocosModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    // The Context is fetched again on each get(). If the provider yields a different Context
    // later, the module receives that one.
    return provideOnboardingWizardConfigHandlerSharedPreferences(module, contextProvider.get());
  }

  public static OnboardingWizardCocosModule_ProvideOnboardingWizardConfigHandlerSharedPreferencesFactory create(
      OnboardingWizardCocosModule module, Provider<Context> contextProvider) {
    return new OnboardingWizardCocosModule_ProvideOnboardingWizardConfigHandlerSharedPreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences provideOnboardingWizardConfigHandlerSharedPreferences(
          OnboardingWizardCocosModule instance, Context context) {
    // Throws NullPointerException with this message if the module returns null, so callers can use
    // the preferences without their own null check.
    return Preconditions.checkNotNull(instance.provideOnboardingWizardConfigHandlerSharedPreferences(context),
            "Cannot return null from a non-@Nullable @Provides method");
  }
}
