/*
 * Produces one AccountDataHolder by calling the module's provideDraftsDbCleaner method and needs
 * no dependencies of its own; the declared type is the AccountDataHolder interface, so callers see
 * only that contract.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.android.mail.contracts.AccountDataHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AccountCleanupModule_ProvideDraftsDbCleanerFactory implements Factory<AccountDataHolder> {
  private final AccountCleanupModule module;

  public AccountCleanupModule_ProvideDraftsDbCleanerFactory(AccountCleanupModule module) {
    this.module = module;
  }

  @Override
  public AccountDataHolder get() {
    return provideDraftsDbCleaner(module);
  }

  public static AccountCleanupModule_ProvideDraftsDbCleanerFactory create(
      AccountCleanupModule module) {
    return new AccountCleanupModule_ProvideDraftsDbCleanerFactory(module);
  }

  /**
   * Can be called directly with a module instance; a null result throws a NullPointerException
   * with the message below.
   */
  public static AccountDataHolder provideDraftsDbCleaner(AccountCleanupModule instance) {
    return Preconditions.checkNotNull(instance.provideDraftsDbCleaner(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
