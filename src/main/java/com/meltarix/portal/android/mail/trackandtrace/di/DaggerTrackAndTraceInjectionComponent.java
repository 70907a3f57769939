/*
 * Builds the track-and-trace object graph from one module instance. The builder takes the module,
 * the constructor turns it into one provider per dependency, and the getters pull objects from
 * those providers. The database provider reads the context provider, and the four DAO providers
 * read the database provider, so the database is only created when something first needs a DAO.
 * The repository provider combines the adapter, an order converter factory, the four DAOs and the
 * hide-request dispatcher. Providers wrapped in DoubleCheck or SingleCheck keep their first
 * result, so repeated getter calls return the same instance; the account cleaner is the exception.
 */
package com.meltarix.portal.android.mail.trackandtrace.di;

import android.content.Context;

import com.meltarix.portal.android.mail.trackandtrace.OrderEntityConverter_Factory;
import com.meltarix.portal.android.mail.trackandtrace.OrderHideRequestEventDispatcher;
import com.meltarix.portal.android.mail.trackandtrace.OrderHideRequestEventDispatcher_Factory;
import com.meltarix.portal.android.mail.trackandtrace.TrackAndTraceAccountCleaner;
import com.meltarix.portal.android.mail.trackandtrace.TrackAndTraceModuleAdapter;
import com.meltarix.portal.android.mail.trackandtrace.TrackAndTraceRepo;
import com.meltarix.portal.android.mail.trackandtrace.TrackAndTraceRepo_Factory;
import com.meltarix.portal.android.mail.trackandtrace.database.TrackAndTraceDatabase;
import com.meltarix.portal.android.mail.trackandtrace.database.dao.OrderShipmentRelationDao;
import com.meltarix.portal.android.mail.trackandtrace.database.dao.OrderWithShipmentDao;
import com.meltarix.portal.android.mail.trackandtrace.database.dao.ShipmentWithTrackingDao;
import com.meltarix.portal.android.mail.trackandtrace.database.dao.TrackingHistoryDao;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerTrackAndTraceInjectionComponent implements TrackAndTraceInjectionComponent {
  private Provider<TrackAndTraceModuleAdapter> provideTrackAndTraceModulesAdapterProvider;

  private Provider<Context> provideContextProvider;

  private Provider<TrackAndTraceDatabase> provideTrackAndTraceDatabaseProvider;

  private Provider<OrderWithShipmentDao> provideOrderDaoProvider;

  private Provider<ShipmentWithTrackingDao> provideShipmentDaoProvider;

  private Provider<OrderShipmentRelationDao> provideOrderShipmentRelationDaoProvider;

  private Provider<TrackingHistoryDao> provideTrackingDaoProvider;

  private Provider<OrderHideRequestEventDispatcher> orderHideRequestEventDispatcherProvider;

  private Provider<TrackAndTraceRepo> trackAndTraceRepoProvider;

  // Private, so instances come only from Builder.build, which has already checked that the module
  // is present.
  private DaggerTrackAndTraceInjectionComponent(TrackAndTraceInjectionModule trackAndTraceInjectionModuleParam) {

    initialize(trackAndTraceInjectionModuleParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  // Order matters: each provider is assigned before any line that passes it on, because create
  // captures the field's current value. Moving a line above the providers it depends on would hand
  // a null provider to the factory.
  private void initialize(final TrackAndTraceInjectionModule trackAndTraceInjectionModuleParam) {
    // SingleCheck caches the first result without DoubleCheck's locking, so two threads racing
    // here may each create an adapter.
    this.provideTrackAndTraceModulesAdapterProvider = SingleCheck.provider(TrackAndTraceInjectionModule_ProvideTrackAndTraceModulesAdapterFactory.create(trackAndTraceInjectionModuleParam));
    this.provideContextProvider = SingleCheck.provider(TrackAndTraceInjectionModule_ProvideContextFactory.create(trackAndTraceInjectionModuleParam));
    // DoubleCheck makes the database a locked, lazily created singleton for this component, and
    // every DAO factory below reaches it through this one provider.
    this.provideTrackAndTraceDatabaseProvider = DoubleCheck.provider(TrackAndTraceInjectionModule_ProvideTrackAndTraceDatabaseFactory.create(trackAndTraceInjectionModuleParam, provideContextProvider));
    this.provideOrderDaoProvider = DoubleCheck.provider(TrackAndTraceInjectionModule_ProvideOrderDaoFactory.create(trackAndTraceInjectionModuleParam, provideTrackAndTraceDatabaseProvider));
    this.provideShipmentDaoProvider = DoubleCheck.provider(TrackAndTraceInjectionModule_ProvideShipmentDaoFactory.create(trackAndTraceInjectionModuleParam, provideTrackAndTraceDatabaseProvider));
    this.provideOrderShipmentRelationDaoProvider = DoubleCheck.provider(TrackAndTraceInjectionModule_ProvideOrderShipmentRelationDaoFactory.create(trackAndTraceInjectionModuleParam, provideTrackAndTraceDatabaseProvider));
    this.provideTrackingDaoProvider = DoubleCheck.provider(TrackAndTraceInjectionModule_ProvideTrackingDaoFactory.create(trackAndTraceInjectionModuleParam, provideTrackAndTraceDatabaseProvider));
    this.orderHideRequestEventDispatcherProvider = DoubleCheck.provider(OrderHideRequestEventDispatcher_Factory.create());
    // The converter factory is passed without a caching wrapper, so this component does not share
    // one converter instance.
    this.trackAndTraceRepoProvider = DoubleCheck.provider(TrackAndTraceRepo_Factory.create(provideTrackAndTraceModulesAdapterProvider, OrderEntityConverter_Factory.create(), provideOrderDaoProvider, provideShipmentDaoProvider, provideOrderShipmentRelationDaoProvider, provideTrackingDaoProvider, orderHideRequestEventDispatcherProvider));
  }

  @Override
  public TrackAndTraceRepo getTrackAndTraceRepo() {
    return trackAndTraceRepoProvider.get();
  }

  @Override
  public TrackAndTraceAccountCleaner getTrackAndTraceAccountCleaner() {
    // Each call builds a new cleaner, but both DAOs it receives come from the cached providers and
    // are shared.
    return new TrackAndTraceAccountCleaner(provideOrderDaoProvider.get(), provideShipmentDaoProvider.get());
  }

  @Override
  public TrackAndTraceModuleAdapter getTrackAndTraceModuleAdapter() {
    return provideTrackAndTraceModulesAdapterProvider.get();
  }

  public static final class Builder {
    private TrackAndTraceInjectionModule trackAndTraceInjectionModule;

    private Builder() {
    }

    /**
     * checkNotNull rejects a null module at once, throwing NullPointerException instead of failing
     * later in build.
     */
    public Builder trackAndTraceInjectionModule(TrackAndTraceInjectionModule trackAndTraceInjectionModule) {
      this.trackAndTraceInjectionModule = Preconditions.checkNotNull(trackAndTraceInjectionModule);
      return this;
    }

    /**
     * checkBuilderRequirement throws IllegalStateException if the module setter was never called.
     */
    public TrackAndTraceInjectionComponent build() {
      Preconditions.checkBuilderRequirement(trackAndTraceInjectionModule, TrackAndTraceInjectionModule.class);
      return new DaggerTrackAndTraceInjectionComponent(trackAndTraceInjectionModule);
    }
  }
}
