/*
 * Hands out the AccountDao from ComposeInjectionModule through Dagger's Factory interface. get()
 * forwards to the static provideAccountDao, which asks the module each time.
 */
package com.meltarix.portal.android.mail.compose.di;

import com.meltarix.portal.android.database.dao.AccountDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ComposeInjectionModule_ProvideAccountDaoFactory implements Factory<AccountDao> {
  private final ComposeInjectionModule module;

  public ComposeInjectionModule_ProvideAccountDaoFactory(ComposeInjectionModule module) {
    this.module = module;
  }

  @Override
  public AccountDao get() {
    return provideAccountDao(module);
  }

  public static ComposeInjectionModule_ProvideAccountDaoFactory create(
      ComposeInjectionModule module) {
    return new ComposeInjectionModule_ProvideAccountDaoFactory(module);
  }

  public static AccountDao provideAccountDao(ComposeInjectionModule instance) {
    // A null from the module makes checkNotNull throw a NullPointerException carrying this
    // message, so callers never receive a null DAO.
    return Preconditions.checkNotNull(instance.provideAccountDao(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
