/*
 * Supplies a MagazinePreferenceManager directly from the AccountCleanupModule, with no injected
 * inputs. Each get() call invokes the module method again, so whether callers share one manager
 * depends on what that method returns.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.magazine.preferences.MagazinePreferenceManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AccountCleanupModule_ProvideMagazinePreferenceManagerFactory implements Factory<MagazinePreferenceManager> {
  private final AccountCleanupModule module;

  public AccountCleanupModule_ProvideMagazinePreferenceManagerFactory(AccountCleanupModule module) {
    this.module = module;
  }

  @Override
  public MagazinePreferenceManager get() {
    return provideMagazinePreferenceManager(module);
  }

  public static AccountCleanupModule_ProvideMagazinePreferenceManagerFactory create(
      AccountCleanupModule module) {
    return new AccountCleanupModule_ProvideMagazinePreferenceManagerFactory(module);
  }

  public static MagazinePreferenceManager provideMagazinePreferenceManager(
      AccountCleanupModule instance) {
    // Guards the module's result: null raises a NullPointerException carrying this message, and
    // anything else is handed back untouched.
    return Preconditions.checkNotNull(instance.provideMagazinePreferenceManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
