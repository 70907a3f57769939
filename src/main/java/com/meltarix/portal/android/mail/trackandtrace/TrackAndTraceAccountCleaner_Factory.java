/*
 * Builds TrackAndTraceAccountCleaner objects for Dagger from two DAO providers. The providers are
 * stored at construction and read only in get, which asks each one for a DAO and passes both into
 * the cleaner's constructor. newInstance skips the providers and takes DAOs the caller has already
 * built.
 */
package com.meltarix.portal.android.mail.trackandtrace;

import com.meltarix.portal.android.mail.trackandtrace.database.dao.OrderWithShipmentDao;
import com.meltarix.portal.android.mail.trackandtrace.database.dao.ShipmentWithTrackingDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TrackAndTraceAccountCleaner_Factory implements Factory<TrackAndTraceAccountCleaner> {
  private final Provider<OrderWithShipmentDao> orderWithShipmentDaoProvider;

  private final Provider<ShipmentWithTrackingDao> shipmentWithTrackingDaoProvider;

  public TrackAndTraceAccountCleaner_Factory(
      Provider<OrderWithShipmentDao> orderWithShipmentDaoProvider,
      Provider<ShipmentWithTrackingDao> shipmentWithTrackingDaoProvider) {
    this.orderWithShipmentDaoProvider = orderWithShipmentDaoProvider;
    this.shipmentWithTrackingDaoProvider = shipmentWithTrackingDaoProvider;
  }

  @Override
  public TrackAndTraceAccountCleaner get() {
    // Each call asks both providers again, so whether cleaners share DAO objects depends on how
    // those providers are scoped; the order DAO is requested before the shipment DAO.
    return new TrackAndTraceAccountCleaner(orderWithShipmentDaoProvider.get(), shipmentWithTrackingDaoProvider.get());
  }

  public static TrackAndTraceAccountCleaner_Factory create(
      Provider<OrderWithShipmentDao> orderWithShipmentDaoProvider,
      Provider<ShipmentWithTrackingDao> shipmentWithTrackingDaoProvider) {
    return new TrackAndTraceAccountCleaner_Factory(orderWithShipmentDaoProvider, shipmentWithTrackingDaoProvider);
  }

  public static TrackAndTraceAccountCleaner newInstance(OrderWithShipmentDao orderWithShipmentDao,
      ShipmentWithTrackingDao shipmentWithTrackingDao) {
    return new TrackAndTraceAccountCleaner(orderWithShipmentDao, shipmentWithTrackingDao);
  }
}
