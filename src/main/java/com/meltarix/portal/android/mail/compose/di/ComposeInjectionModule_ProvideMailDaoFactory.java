/*
 * Supplies the MailDao from ComposeInjectionModule.provideMailDao(). get() forwards to the static
 * provideMailDao each time and keeps no result.
 */
package com.meltarix.portal.android.mail.compose.di;

import com.meltarix.portal.android.database.dao.MailDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ComposeInjectionModule_ProvideMailDaoFactory implements Factory<MailDao> {
  private final ComposeInjectionModule module;

  public ComposeInjectionModule_ProvideMailDaoFactory(ComposeInjectionModule module) {
    this.module = module;
  }

  @Override
  public MailDao get() {
    return provideMailDao(module);
  }

  public static ComposeInjectionModule_ProvideMailDaoFactory create(ComposeInjectionModule module) {
    return new ComposeInjectionModule_ProvideMailDaoFactory(module);
  }

  public static MailDao provideMailDao(ComposeInjectionModule instance) {
    // Throws NullPointerException with this message if the module returns null, so a MailDao from
    // this factory is never null.
    return Preconditions.checkNotNull(instance.provideMailDao(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
