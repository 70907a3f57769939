/*
 * Fills the onboarding and tracker fields of an AttentionMessageOnboardingFragment. injectMembers
 * reads each stored provider once per call, onboarding first and then tracker, and assigns the
 * values through the static inject methods. Those methods write the fragment's fields directly.
 */
package com.meltarix.portal.android.onlinestorage.fragment;

import com.meltarix.portal.android.onlinestorage.advertising.onboarding.Onboarding;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AttentionMessageOnboardingFragment_MembersInjector
    implements MembersInjector<AttentionMessageOnboardingFragment> {
  private final Provider<Onboarding> onboardingProvider;

  private final Provider<Tracker> trackerProvider;

  public AttentionMessageOnboardingFragment_MembersInjector(
      Provider<Onboarding> onboardingProvider, Provider<Tracker> trackerProvider) {
    this.onboardingProvider = onboardingProvider;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<AttentionMessageOnboardingFragment> create(
      Provider<Onboarding> onboardingProvider, Provider<Tracker> trackerProvider) {
    return new AttentionMessageOnboardingFragment_MembersInjector(onboardingProvider, trackerProvider);
  }

  @Override
  public void injectMembers(AttentionMessageOnboardingFragment instance) {
    // Providers are read at injection time, not at construction, so each injected fragment gets
    // whatever the providers return at that moment.
    injectOnboarding(instance, onboardingProvider.get());
    injectTracker(instance, trackerProvider.get());
  }

  public static void injectOnboarding(AttentionMessageOnboardingFragment instance,
      Onboarding onboarding) {
    // A direct field write. It requires the fragment's field to be non-private and reachable from
    // this package.
    instance.onboarding = onboarding;
  }

  public static void injectTracker(AttentionMessageOnboardingFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}
