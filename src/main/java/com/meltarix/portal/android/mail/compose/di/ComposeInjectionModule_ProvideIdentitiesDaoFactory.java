/*
 * Provides the MailIdentitiesDao from ComposeInjectionModule.provideIdentitiesDao(). Each get()
 * goes back to the module through the static provideIdentitiesDao.
 */
package com.meltarix.portal.android.mail.compose.di;

import com.meltarix.portal.android.database.dao.MailIdentitiesDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ComposeInjectionModule_ProvideIdentitiesDaoFactory implements Factory<MailIdentitiesDao> {
  private final ComposeInjectionModule module;

  public ComposeInjectionModule_ProvideIdentitiesDaoFactory(ComposeInjectionModule module) {
    this.module = module;
  }

  @Override
  public MailIdentitiesDao get() {
    return provideIdentitiesDao(module);
  }

  public static ComposeInjectionModule_ProvideIdentitiesDaoFactory create(
      ComposeInjectionModule module) {
    return new ComposeInjectionModule_ProvideIdentitiesDaoFactory(module);
  }

  public static MailIdentitiesDao provideIdentitiesDao(ComposeInjectionModule instance) {
    // The module method must return non-null, because checkNotNull otherwise throws a
    // NullPointerException with this message and no DAO reaches the caller.
    return Preconditions.checkNotNull(instance.provideIdentitiesDao(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
