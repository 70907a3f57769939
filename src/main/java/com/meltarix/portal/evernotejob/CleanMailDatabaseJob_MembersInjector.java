/*
 * Dagger members injector that sets the preferences and crashManager fields on an already
 * constructed CleanMailDatabaseJob, such as one made with new by a job creator. injectMembers
 * pulls one value from each provider and passes it to the matching static setter.
 */
package com.meltarix.portal.evernotejob;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.trackingcrashes.CrashManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CleanMailDatabaseJob_MembersInjector implements MembersInjector<CleanMailDatabaseJob> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<CrashManager> crashManagerProvider;

  public CleanMailDatabaseJob_MembersInjector(
      Provider<Preferences> preferencesProvider, Provider<CrashManager> crashManagerProvider) {
    this.preferencesProvider = preferencesProvider;
    this.crashManagerProvider = crashManagerProvider;
  }

  public static MembersInjector<CleanMailDatabaseJob> create(
      Provider<Preferences> preferencesProvider, Provider<CrashManager> crashManagerProvider) {
    return new CleanMailDatabaseJob_MembersInjector(preferencesProvider, crashManagerProvider);
  }

  @Override
  public void injectMembers(CleanMailDatabaseJob instance) {
    // Preferences are set before the crash manager, and each provider's get() runs once per
    // injected job.
    injectPreferences(instance, preferencesProvider.get());
    injectCrashManager(instance, crashManagerProvider.get());
  }

  /**
   * Writes the field directly, so the job's field must be visible from this package rather than
   * private.
   */
  public static void injectPreferences(CleanMailDatabaseJob instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectCrashManager(CleanMailDatabaseJob instance, CrashManager crashManager) {
    instance.crashManager = crashManager;
  }
}
