/*
 * Supplies the order-shipment relation DAO by asking the module for it, using the database taken
 * from the injected provider. The factory stores only the module and the provider and does not
 * cache anything. The component wraps it in DoubleCheck so that one relation DAO is shared. That
 * DAO is built on the same database instance as the other DAO factories.
 */
package com.meltarix.portal.android.mail.trackandtrace.di;

import com.meltarix.portal.android.mail.trackandtrace.database.TrackAndTraceDatabase;
import com.meltarix.portal.android.mail.trackandtrace.database.dao.OrderShipmentRelationDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TrackAndTraceInjectionModule_ProvideOrderShipmentRelationDaoFactory implements Factory<OrderShipmentRelationDao> {
  private final TrackAndTraceInjectionModule module;

  private final Provider<TrackAndTraceDatabase> dbProvider;

  public TrackAndTraceInjectionModule_ProvideOrderShipmentRelationDaoFactory(
      TrackAndTraceInjectionModule module, Provider<TrackAndTraceDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public OrderShipmentRelationDao get() {
    // Calls dbProvider.get on every invocation, so the first call here may be the one that creates
    // the database.
    return provideOrderShipmentRelationDao(module, dbProvider.get());
  }

  public static TrackAndTraceInjectionModule_ProvideOrderShipmentRelationDaoFactory create(
      TrackAndTraceInjectionModule module, Provider<TrackAndTraceDatabase> dbProvider) {
    return new TrackAndTraceInjectionModule_ProvideOrderShipmentRelationDaoFactory(module, dbProvider);
  }

  /**
   * Static, so code can pass a database directly without going through a provider; a null return
   * from the module becomes a NullPointerException with this message.
   */
  public static OrderShipmentRelationDao provideOrderShipmentRelationDao(
      TrackAndTraceInjectionModule instance, TrackAndTraceDatabase db) {
    return Preconditions.checkNotNull(
        instance.provideOrderShipmentRelationDao(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}
