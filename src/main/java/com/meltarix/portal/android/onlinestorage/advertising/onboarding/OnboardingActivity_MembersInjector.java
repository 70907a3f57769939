/*
 * Sets the tracker field of an OnboardingActivity. injectMembers asks the stored Tracker provider
 * for a value and passes it to injectTracker, which assigns it straight to the field, so that
 * field must not be private.
 */
package com.meltarix.portal.android.onlinestorage.advertising.onboarding;

import com.meltarix.portal.android.onlinestorage.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OnboardingActivity_MembersInjector implements MembersInjector<OnboardingActivity> {
  private final Provider<Tracker> trackerProvider;

  public OnboardingActivity_MembersInjector(Provider<Tracker> trackerProvider) {
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<OnboardingActivity> create(Provider<Tracker> trackerProvider) {
    return new OnboardingActivity_MembersInjector(trackerProvider);
  }

  @Override
  public void injectMembers(OnboardingActivity instance) {
    // Calling injectMembers again overwrites the field with a fresh result from the provider.
    injectTracker(instance, trackerProvider.get());
  }

  public static void injectTracker(OnboardingActivity instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}
