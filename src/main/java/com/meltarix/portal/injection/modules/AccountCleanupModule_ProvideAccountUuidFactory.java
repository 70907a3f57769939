/*
 * Supplies a String by asking the AccountCleanupModule for its account uuid on each get() call;
 * the factory has no other dependency and keeps no copy of the value.
 */
package com.meltarix.portal.injection.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AccountCleanupModule_ProvideAccountUuidFactory implements Factory<String> {
  private final AccountCleanupModule module;

  public AccountCleanupModule_ProvideAccountUuidFactory(AccountCleanupModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideAccountUuid(module);
  }

  public static AccountCleanupModule_ProvideAccountUuidFactory create(AccountCleanupModule module) {
    return new AccountCleanupModule_ProvideAccountUuidFactory(module);
  }

  public static String provideAccountUuid(AccountCleanupModule instance) {
    // Only null is rejected, by a NullPointerException; any non-null String is returned unchanged.
    return Preconditions.checkNotNull(instance.provideAccountUuid(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
