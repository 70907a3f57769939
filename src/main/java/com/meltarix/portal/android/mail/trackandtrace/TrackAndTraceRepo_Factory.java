/*
 * Builds TrackAndTraceRepo objects for Dagger from seven providers: the module adapter, the order
 * converter, four DAOs and the hide-request dispatcher. The constructor only keeps the providers,
 * and get resolves all seven at the moment a repo is requested. create wraps providers in a
 * factory, while newInstance takes already-built dependencies and calls the repo constructor
 * directly. The parameter order is the same in the constructor, create and newInstance.
 */
package com.meltarix.portal.android.mail.trackandtrace;

import com.meltarix.portal.android.mail.trackandtrace.database.dao.OrderShipmentRelationDao;
import com.meltarix.portal.android.mail.trackandtrace.database.dao.OrderWithShipmentDao;
import com.meltarix.portal.android.mail.trackandtrace.database.dao.ShipmentWithTrackingDao;
import com.meltarix.portal.android.mail.trackandtrace.database.dao.TrackingHistoryDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TrackAndTraceRepo_Factory implements Factory<TrackAndTraceRepo> {
  private final Provider<TrackAndTraceModuleAdapter> moduleAdapterProvider;

  private final Provider<OrderEntityConverter> orderEntityConverterProvider;

  private final Provider<OrderWithShipmentDao> orderWithShipmentDaoProvider;

  private final Provider<ShipmentWithTrackingDao> shipmentWithTrackingDaoProvider;

  private final Provider<OrderShipmentRelationDao> orderShipmentRelationDaoProvider;

  private final Provider<TrackingHistoryDao> trackingHistoryDaoProvider;

  private final Provider<OrderHideRequestEventDispatcher> orderHideRequestEventDispatcherProvider;

  /**
   * Only stores the providers and resolves none of them, so a provider that fails or has no
   * binding surfaces only when get is first called.
   */
  public TrackAndTraceRepo_Factory(Provider<TrackAndTraceModuleAdapter> moduleAdapterProvider,
      Provider<OrderEntityConverter> orderEntityConverterProvider,
      Provider<OrderWithShipmentDao> orderWithShipmentDaoProvider,
      Provider<ShipmentWithTrackingDao> shipmentWithTrackingDaoProvider,
      Provider<OrderShipmentRelationDao> orderShipmentRelationDaoProvider,
      Provider<TrackingHistoryDao> trackingHistoryDaoProvider,
      Provider<OrderHideRequestEventDispatcher> orderHideRequestEventDispatcherProvider) {
    this.moduleAdapterProvider = moduleAdapterProvider;
    this.orderEntityConverterProvider = orderEntityConverterProvider;
    this.orderWithShipmentDaoProvider = orderWithShipmentDaoProvider;
    this.shipmentWithTrackingDaoProvider = shipmentWithTrackingDaoProvider;
    this.orderShipmentRelationDaoProvider = orderShipmentRelationDaoProvider;
    this.trackingHistoryDaoProvider = trackingHistoryDaoProvider;
    this.orderHideRequestEventDispatcherProvider = orderHideRequestEventDispatcherProvider;
  }

  @Override
  public TrackAndTraceRepo get() {
    // Resolves the providers in the order of the repo constructor's parameters and returns a new
    // repo on every call; each call repeats every lookup, so repos share dependencies only when
    // the providers return the same objects.
    return new TrackAndTraceRepo(moduleAdapterProvider.get(), orderEntityConverterProvider.get(), orderWithShipmentDaoProvider.get(), shipmentWithTrackingDaoProvider.get(), orderShipmentRelationDaoProvider.get(), trackingHistoryDaoProvider.get(), orderHideRequestEventDispatcherProvider.get());
  }

  /**
   * Returns a new factory on every call, unlike the provider-free factories that hand out one
   * shared instance, because this factory holds the providers it was given.
   */
  public static TrackAndTraceRepo_Factory create(
      Provider<TrackAndTraceModuleAdapter> moduleAdapterProvider,
      Provider<OrderEntityConverter> orderEntityConverterProvider,
      Provider<OrderWithShipmentDao> orderWithShipmentDaoProvider,
      Provider<ShipmentWithTrackingDao> shipmentWithTrackingDaoProvider,
      Provider<OrderShipmentRelationDao> orderShipmentRelationDaoProvider,
      Provider<TrackingHistoryDao> trackingHistoryDaoProvider,
      Provider<OrderHideRequestEventDispatcher> orderHideRequestEventDispatcherProvider) {
    return new TrackAndTraceRepo_Factory(moduleAdapterProvider, orderEntityConverterProvider, orderWithShipmentDaoProvider, shipmentWithTrackingDaoProvider, orderShipmentRelationDaoProvider, trackingHistoryDaoProvider, orderHideRequestEventDispatcherProvider);
  }

  /**
   * Does not touch any provider; the caller passes all seven dependencies and receives a new repo
   * built from exactly those objects.
   */
  public static TrackAndTraceRepo newInstance(TrackAndTraceModuleAdapter moduleAdapter,
      OrderEntityConverter orderEntityConverter, OrderWithShipmentDao orderWithShipmentDao,
      ShipmentWithTrackingDao shipmentWithTrackingDao,
      OrderShipmentRelationDao orderShipmentRelationDao, TrackingHistoryDao trackingHistoryDao,
      OrderHideRequestEventDispatcher orderHideRequestEventDispatcher) {
    return new TrackAndTraceRepo(moduleAdapter, orderEntityConverter, orderWithShipmentDao, shipmentWithTrackingDao, orderShipmentRelationDao, trackingHistoryDao, orderHideRequestEventDispatcher);
  }
}
