/*
 * Fills the repository and preferences fields of an UnhidePendingOrdersJob after the job object
 * has been created. Each injectMembers call takes one value from each Dagger provider. It passes
 * each value to a public static setter that writes the field directly. The setters can also be
 * called one at a time to set a single field without a provider.
 */
package com.meltarix.portal.trackandtrace.command.job;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.mail.trackandtrace.TrackAndTraceRepo;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UnhidePendingOrdersJob_MembersInjector implements MembersInjector<UnhidePendingOrdersJob> {
  private final Provider<TrackAndTraceRepo> trackAndTraceRepoProvider;

  private final Provider<Preferences> preferencesProvider;

  public UnhidePendingOrdersJob_MembersInjector(
      Provider<TrackAndTraceRepo> trackAndTraceRepoProvider,
      Provider<Preferences> preferencesProvider) {
    this.trackAndTraceRepoProvider = trackAndTraceRepoProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<UnhidePendingOrdersJob> create(
      Provider<TrackAndTraceRepo> trackAndTraceRepoProvider,
      Provider<Preferences> preferencesProvider) {
    return new UnhidePendingOrdersJob_MembersInjector(trackAndTraceRepoProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(UnhidePendingOrdersJob instance) {
    // The repository is set first. If its provider's get() throws, the preferences step is never
    // reached, so neither field ends up set by this call.
    injectTrackAndTraceRepo(instance, trackAndTraceRepoProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectTrackAndTraceRepo(UnhidePendingOrdersJob instance,
      TrackAndTraceRepo trackAndTraceRepo) {
    instance.trackAndTraceRepo = trackAndTraceRepo;
  }

  /**
   * Direct write with no null check; a null value replaces whatever the job held.
   */
  public static void injectPreferences(UnhidePendingOrdersJob instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
