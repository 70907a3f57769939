/*
 * Dagger members injector for ModuleCrashReporter: injectMembers fetches a CrashManager from the
 * provider on every call and writes it straight into the crashManager field.
 */
package com.meltarix.portal.modules;

import com.meltarix.portal.trackingcrashes.CrashManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ModuleCrashReporter_MembersInjector implements MembersInjector<ModuleCrashReporter> {
  private final Provider<CrashManager> crashManagerProvider;

  public ModuleCrashReporter_MembersInjector(Provider<CrashManager> crashManagerProvider) {
    this.crashManagerProvider = crashManagerProvider;
  }

  public static MembersInjector<ModuleCrashReporter> create(
      Provider<CrashManager> crashManagerProvider) {
    return new ModuleCrashReporter_MembersInjector(crashManagerProvider);
  }

  @Override
  public void injectMembers(ModuleCrashReporter instance) {
    injectCrashManager(instance, crashManagerProvider.get());
  }

  /**
   * Can be called without an injector instance, and it needs crashManager to be visible within the
   * package because it assigns the field directly.
   */
  public static void injectCrashManager(ModuleCrashReporter instance, CrashManager crashManager) {
    instance.crashManager = crashManager;
  }
}
