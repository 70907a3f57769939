/*
 * Creates the shipment DAO by handing the module the database from the injected provider. The
 * factory caches nothing itself. The component's DoubleCheck wrapper turns it into a singleton
 * that both the repository and every account cleaner receive. Null results are rejected, so
 * consumers can rely on a non-null DAO.
 */
package com.meltarix.portal.android.mail.trackandtrace.di;

import com.meltarix.portal.android.mail.trackandtrace.database.TrackAndTraceDatabase;
import com.meltarix.portal.android.mail.trackandtrace.database.dao.ShipmentWithTrackingDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TrackAndTraceInjectionModule_ProvideShipmentDaoFactory implements Factory<ShipmentWithTrackingDao> {
  private final TrackAndTraceInjectionModule module;

  private final Provider<TrackAndTraceDatabase> dbProvider;

  public TrackAndTraceInjectionModule_ProvideShipmentDaoFactory(
      TrackAndTraceInjectionModule module, Provider<TrackAndTraceDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public ShipmentWithTrackingDao get() {
    // Resolving the provider lazily means building the component never opens the database; only
    // the first DAO request does.
    return provideShipmentDao(module, dbProvider.get());
  }

  public static TrackAndTraceInjectionModule_ProvideShipmentDaoFactory create(
      TrackAndTraceInjectionModule module, Provider<TrackAndTraceDatabase> dbProvider) {
    return new TrackAndTraceInjectionModule_ProvideShipmentDaoFactory(module, dbProvider);
  }

  /**
   * The module's DAO method receives the database already resolved; a null result throws
   * NullPointerException here.
   */
  public static ShipmentWithTrackingDao provideShipmentDao(
      TrackAndTraceInjectionModule instance, TrackAndTraceDatabase db) {
    return Preconditions.checkNotNull(
        instance.provideShipmentDao(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}
