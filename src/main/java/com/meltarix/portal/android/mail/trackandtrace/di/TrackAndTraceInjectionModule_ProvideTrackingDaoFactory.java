/*
 * Provides the tracking-history DAO by passing the database from the injected provider to the
 * module's tracking DAO method. The factory only holds the module and the provider and does no
 * caching. The component wraps it in DoubleCheck, so the repository gets one tracking DAO backed
 * by the shared database.
 */
package com.meltarix.portal.android.mail.trackandtrace.di;

import com.meltarix.portal.android.mail.trackandtrace.database.TrackAndTraceDatabase;
import com.meltarix.portal.android.mail.trackandtrace.database.dao.TrackingHistoryDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TrackAndTraceInjectionModule_ProvideTrackingDaoFactory implements Factory<TrackingHistoryDao> {
  private final TrackAndTraceInjectionModule module;

  private final Provider<TrackAndTraceDatabase> dbProvider;

  public TrackAndTraceInjectionModule_ProvideTrackingDaoFactory(
      TrackAndTraceInjectionModule module, Provider<TrackAndTraceDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public TrackingHistoryDao get() {
    // Fetches the database from the provider on each call, so sharing depends on the caching
    // wrapper around that provider.
    return provideTrackingDao(module, dbProvider.get());
  }

  public static TrackAndTraceInjectionModule_ProvideTrackingDaoFactory create(
      TrackAndTraceInjectionModule module, Provider<TrackAndTraceDatabase> dbProvider) {
    return new TrackAndTraceInjectionModule_ProvideTrackingDaoFactory(module, dbProvider);
  }

  /**
   * Static so callers can supply a database directly; a null DAO from the module throws
   * NullPointerException before anything can inject it.
   */
  public static TrackingHistoryDao provideTrackingDao(
      TrackAndTraceInjectionModule instance, TrackAndTraceDatabase db) {
    return Preconditions.checkNotNull(
        instance.provideTrackingDao(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}
