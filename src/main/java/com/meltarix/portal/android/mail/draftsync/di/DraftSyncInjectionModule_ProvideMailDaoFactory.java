/*
 * Supplies a MailDao from the module's no-argument provideMailDao and needs no other dependencies.
 * get() and the static helper share one path, and a null from the module becomes a
 * NullPointerException carrying the quoted message.
 */
package com.meltarix.portal.android.mail.draftsync.di;

import com.meltarix.portal.android.database.dao.MailDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DraftSyncInjectionModule_ProvideMailDaoFactory implements Factory<MailDao> {
  private final DraftSyncInjectionModule module;

  public DraftSyncInjectionModule_ProvideMailDaoFactory(DraftSyncInjectionModule module) {
    this.module = module;
  }

  @Override
  public MailDao get() {
    return provideMailDao(module);
  }

  public static DraftSyncInjectionModule_ProvideMailDaoFactory create(
      DraftSyncInjectionModule module) {
    return new DraftSyncInjectionModule_ProvideMailDaoFactory(module);
  }

  public static MailDao provideMailDao(DraftSyncInjectionModule instance) {
    // The module is called afresh on every get().
    return Preconditions.checkNotNull(instance.provideMailDao(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
