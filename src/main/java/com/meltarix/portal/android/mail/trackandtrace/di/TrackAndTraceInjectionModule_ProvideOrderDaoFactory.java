/*
 * Produces the order DAO by passing the database from the injected provider to the module's DAO
 * method. The database is requested again on every get, so whether it is shared depends on the
 * provider passed in. The component passes a DoubleCheck provider, so every DAO comes from one
 * database.
 */
package com.meltarix.portal.android.mail.trackandtrace.di;

import com.meltarix.portal.android.mail.trackandtrace.database.TrackAndTraceDatabase;
import com.meltarix.portal.android.mail.trackandtrace.database.dao.OrderWithShipmentDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TrackAndTraceInjectionModule_ProvideOrderDaoFactory implements Factory<OrderWithShipmentDao> {
  private final TrackAndTraceInjectionModule module;

  private final Provider<TrackAndTraceDatabase> dbProvider;

  public TrackAndTraceInjectionModule_ProvideOrderDaoFactory(
      TrackAndTraceInjectionModule module, Provider<TrackAndTraceDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public OrderWithShipmentDao get() {
    // The database is resolved here and not in the constructor, so it is not opened until a DAO is
    // first requested.
    return provideOrderDao(module, dbProvider.get());
  }

  public static TrackAndTraceInjectionModule_ProvideOrderDaoFactory create(
      TrackAndTraceInjectionModule module, Provider<TrackAndTraceDatabase> dbProvider) {
    return new TrackAndTraceInjectionModule_ProvideOrderDaoFactory(module, dbProvider);
  }

  /**
   * A null DAO from the module throws NullPointerException here, so it is never injected.
   */
  public static OrderWithShipmentDao provideOrderDao(
      TrackAndTraceInjectionModule instance, TrackAndTraceDatabase db) {
    return Preconditions.checkNotNull(
        instance.provideOrderDao(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}
