/*
 * Sets the Tracker field of a PGPSetupFinishedFragment from the stored provider, which is read
 * once for each injectMembers call.
 */
package com.meltarix.portal.ui.pgp.setup;

import com.meltarix.portal.android.mail.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PGPSetupFinishedFragment_MembersInjector implements MembersInjector<PGPSetupFinishedFragment> {
  private final Provider<Tracker> trackerHelperProvider;

  public PGPSetupFinishedFragment_MembersInjector(Provider<Tracker> trackerHelperProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
  }

  public static MembersInjector<PGPSetupFinishedFragment> create(
      Provider<Tracker> trackerHelperProvider) {
    return new PGPSetupFinishedFragment_MembersInjector(trackerHelperProvider);
  }

  @Override
  public void injectMembers(PGPSetupFinishedFragment instance) {
    injectTrackerHelper(instance, trackerHelperProvider.get());
  }

  /**
   * Writes the package-private field directly, so this setter must stay in the fragment's package.
   */
  public static void injectTrackerHelper(PGPSetupFinishedFragment instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }
}
