/*
 * Supplies the DraftDao by taking a DraftDatabase from its Provider and handing it to the module's
 * provideDraftsDao, so the database is resolved first on each get() call. The static
 * provideDraftsDao can also be called directly with an existing database. Like get(), it throws a
 * NullPointerException rather than return a null DAO.
 */
package com.meltarix.portal.android.mail.draftsync.di;

import com.meltarix.portal.android.mail.draftsync.DraftDatabase;
import com.meltarix.portal.android.mail.draftsync.dao.DraftDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DraftSyncInjectionModule_ProvideDraftsDaoFactory implements Factory<DraftDao> {
  private final DraftSyncInjectionModule module;

  /**
   * A database is requested on every get() call; whether that is a shared instance depends on how
   * this Provider is bound.
   */
  private final Provider<DraftDatabase> dbProvider;

  public DraftSyncInjectionModule_ProvideDraftsDaoFactory(DraftSyncInjectionModule module,
      Provider<DraftDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public DraftDao get() {
    return provideDraftsDao(module, dbProvider.get());
  }

  public static DraftSyncInjectionModule_ProvideDraftsDaoFactory create(
      DraftSyncInjectionModule module, Provider<DraftDatabase> dbProvider) {
    return new DraftSyncInjectionModule_ProvideDraftsDaoFactory(module, dbProvider);
  }

  public static DraftDao provideDraftsDao(DraftSyncInjectionModule instance, DraftDatabase db) {
    return Preconditions.checkNotNull(instance.provideDraftsDao(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}
