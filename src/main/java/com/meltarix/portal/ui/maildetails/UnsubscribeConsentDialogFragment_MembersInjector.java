/*
 * Puts a Tracker into an UnsubscribeConsentDialogFragment by writing its trackerHelper field
 * directly; injectMembers asks the provider for a Tracker at each call, and the static
 * injectTrackerHelper lets callers pass one in themselves.
 */
package com.meltarix.portal.ui.maildetails;

import com.meltarix.portal.android.mail.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UnsubscribeConsentDialogFragment_MembersInjector implements MembersInjector<UnsubscribeConsentDialogFragment> {
  private final Provider<Tracker> trackerHelperProvider;

  public UnsubscribeConsentDialogFragment_MembersInjector(
      Provider<Tracker> trackerHelperProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
  }

  public static MembersInjector<UnsubscribeConsentDialogFragment> create(
      Provider<Tracker> trackerHelperProvider) {
    return new UnsubscribeConsentDialogFragment_MembersInjector(trackerHelperProvider);
  }

  @Override
  public void injectMembers(UnsubscribeConsentDialogFragment instance) {
    injectTrackerHelper(instance, trackerHelperProvider.get());
  }

  public static void injectTrackerHelper(UnsubscribeConsentDialogFragment instance,
      Tracker trackerHelper) {
    // Assigned directly with no setter, so the field must stay visible within this package, and it
    // is overwritten on each injection.
    instance.trackerHelper = trackerHelper;
  }
}
