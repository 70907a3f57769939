/*
 * Supplies an AccountDataHolder built by the module's provideRestPushRegistrar method and exposes
 * it only through the AccountDataHolder interface; no arguments are needed, and no result is
 * stored between get() calls.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.android.mail.contracts.AccountDataHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AccountCleanupModule_ProvideRestPushRegistrarFactory implements Factory<AccountDataHolder> {
  private final AccountCleanupModule module;

  public AccountCleanupModule_ProvideRestPushRegistrarFactory(AccountCleanupModule module) {
    this.module = module;
  }

  @Override
  public AccountDataHolder get() {
    return provideRestPushRegistrar(module);
  }

  public static AccountCleanupModule_ProvideRestPushRegistrarFactory create(
      AccountCleanupModule module) {
    return new AccountCleanupModule_ProvideRestPushRegistrarFactory(module);
  }

  public static AccountDataHolder provideRestPushRegistrar(AccountCleanupModule instance) {
    // Rejects a null from the module with a NullPointerException carrying the message below.
    return Preconditions.checkNotNull(instance.provideRestPushRegistrar(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
