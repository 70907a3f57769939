/*
 * Builds an AccountDataHolder from the module's provideMobsiManager method, which takes a uuid
 * String from the injected provider. The uuid is looked up when get() runs, not at construction,
 * so each call reads the provider's value at that moment.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.android.mail.contracts.AccountDataHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountCleanupModule_ProvideMobsiManagerFactory implements Factory<AccountDataHolder> {
  private final AccountCleanupModule module;

  private final Provider<String> uuidProvider;

  public AccountCleanupModule_ProvideMobsiManagerFactory(AccountCleanupModule module,
      Provider<String> uuidProvider) {
    this.module = module;
    this.uuidProvider = uuidProvider;
  }

  @Override
  public AccountDataHolder get() {
    // If uuidProvider throws, the module method is not reached.
    return provideMobsiManager(module, uuidProvider.get());
  }

  public static AccountCleanupModule_ProvideMobsiManagerFactory create(AccountCleanupModule module,
      Provider<String> uuidProvider) {
    return new AccountCleanupModule_ProvideMobsiManagerFactory(module, uuidProvider);
  }

  public static AccountDataHolder provideMobsiManager(AccountCleanupModule instance, String uuid) {
    // The uuid is passed through unchecked; only the module's return value is null-checked.
    return Preconditions.checkNotNull(instance.provideMobsiManager(uuid), "Cannot return null from a non-@Nullable @Provides method");
  }
}
