/*
 * Supplies the DraftDatabase by passing a Context from the stored Provider into the module's
 * provideDraftsDatabase. get() keeps no result, so each call resolves the Context and calls the
 * module again. The static helper throws a NullPointerException with the quoted message when the
 * module returns null.
 */
package com.meltarix.portal.android.mail.draftsync.di;

import android.content.Context;

import com.meltarix.portal.android.mail.draftsync.DraftDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DraftSyncInjectionModule_ProvideDraftsDatabaseFactory implements Factory<DraftDatabase> {
  private final DraftSyncInjectionModule module;

  /**
   * Resolved inside get(), so the Context need not be available when this factory is created.
   */
  private final Provider<Context> contextProvider;

  public DraftSyncInjectionModule_ProvideDraftsDatabaseFactory(DraftSyncInjectionModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DraftDatabase get() {
    return provideDraftsDatabase(module, contextProvider.get());
  }

  public static DraftSyncInjectionModule_ProvideDraftsDatabaseFactory create(
      DraftSyncInjectionModule module, Provider<Context> contextProvider) {
    return new DraftSyncInjectionModule_ProvideDraftsDatabaseFactory(module, contextProvider);
  }

  public static DraftDatabase provideDraftsDatabase(DraftSyncInjectionModule instance,
      Context context) {
    return Preconditions.checkNotNull(instance.provideDraftsDatabase(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
