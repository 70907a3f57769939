/*
 * Supplies an AccountDataHolder from the module's provideTrackAndTraceDbCleaner method with no
 * injected inputs. Like the other AccountDataHolder factories here, it returns the interface type,
 * and every get() call asks the module again.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.android.mail.contracts.AccountDataHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AccountCleanupModule_ProvideTrackAndTraceDbCleanerFactory implements Factory<AccountDataHolder> {
  private final AccountCleanupModule module;

  public AccountCleanupModule_ProvideTrackAndTraceDbCleanerFactory(AccountCleanupModule module) {
    this.module = module;
  }

  @Override
  public AccountDataHolder get() {
    return provideTrackAndTraceDbCleaner(module);
  }

  public static AccountCleanupModule_ProvideTrackAndTraceDbCleanerFactory create(
      AccountCleanupModule module) {
    return new AccountCleanupModule_ProvideTrackAndTraceDbCleanerFactory(module);
  }

  public static AccountDataHolder provideTrackAndTraceDbCleaner(AccountCleanupModule instance) {
    // Only null is rejected, by a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideTrackAndTraceDbCleaner(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
