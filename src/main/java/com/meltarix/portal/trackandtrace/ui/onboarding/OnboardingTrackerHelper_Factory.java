/*
 * Builds OnboardingTrackerHelper objects for Dagger. get() takes a Tracker from the stored
 * provider and hands it to newInstance, which calls the helper's constructor, so every get() call
 * constructs a new helper.
 */
package com.meltarix.portal.trackandtrace.ui.onboarding;

import com.meltarix.portal.android.mail.tracking.Tracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OnboardingTrackerHelper_Factory implements Factory<OnboardingTrackerHelper> {
  private final Provider<Tracker> trackerHelperProvider;

  public OnboardingTrackerHelper_Factory(Provider<Tracker> trackerHelperProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
  }

  @Override
  public OnboardingTrackerHelper get() {
    return newInstance(trackerHelperProvider.get());
  }

  public static OnboardingTrackerHelper_Factory create(Provider<Tracker> trackerHelperProvider) {
    return new OnboardingTrackerHelper_Factory(trackerHelperProvider);
  }

  /**
   * Lets a caller that already holds a Tracker build the helper without any provider.
   */
  public static OnboardingTrackerHelper newInstance(Tracker trackerHelper) {
    return new OnboardingTrackerHelper(trackerHelper);
  }
}
