/*
 * Injects an OnboardingViewModelFactory into an OnboardingFragment. injectMembers reads the single
 * stored provider and hands its value to injectOnboardingViewModelFactory, which writes the
 * fragment's field directly. The provider is read only inside injectMembers, so this class sets
 * the fragment's field only once that call has run.
 */
package com.meltarix.portal.android.onlinestorage.advertising.onboarding;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OnboardingFragment_MembersInjector implements MembersInjector<OnboardingFragment> {
  private final Provider<OnboardingViewModelFactory> onboardingViewModelFactoryProvider;

  public OnboardingFragment_MembersInjector(
      Provider<OnboardingViewModelFactory> onboardingViewModelFactoryProvider) {
    this.onboardingViewModelFactoryProvider = onboardingViewModelFactoryProvider;
  }

  public static MembersInjector<OnboardingFragment> create(
      Provider<OnboardingViewModelFactory> onboardingViewModelFactoryProvider) {
    return new OnboardingFragment_MembersInjector(onboardingViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(OnboardingFragment instance) {
    injectOnboardingViewModelFactory(instance, onboardingViewModelFactoryProvider.get());
  }

  public static void injectOnboardingViewModelFactory(OnboardingFragment instance,
      OnboardingViewModelFactory onboardingViewModelFactory) {
    // This is a plain assignment with no null check, so a null from the provider is stored as it
    // is.
    instance.onboardingViewModelFactory = onboardingViewModelFactory;
  }
}
