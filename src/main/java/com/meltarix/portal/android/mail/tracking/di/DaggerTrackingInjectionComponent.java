/*
 * Wires the tracking object graph from a single TrackingInjectionModule. The builder demands the
 * module, the constructor creates one provider per binding in dependency order, and the getters
 * hand out the shared Tracker, reach tracker, module adapter and brain endpoint. Providers wrapped
 * in DoubleCheck build their value exactly once under a lock, while SingleCheck ones cache their
 * first value without locking. The inject methods are empty, so the classes passed to them receive
 * nothing from here.
 */
package com.meltarix.portal.android.mail.tracking.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltarix.portal.android.mail.tracking.InfOnlineReachTracker;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.android.mail.tracking.TrackingModuleAdapter;
import com.meltarix.portal.android.mail.tracking.endpoints.BrainEndpoint;
import com.meltarix.portal.android.mail.tracking.endpoints.InfOnlineTrackerEndpoint;
import com.meltarix.portal.android.mail.tracking.endpoints.ToastDisplayingEndpoint;
import com.meltarix.portal.android.mail.tracking.endpoints.TrackerEndpoint;
import com.meltarix.portal.android.mail.tracking.endpoints.TropEndpoint;
import com.meltarix.portal.android.mail.tracking.helper.TrackingBatchDao;
import com.meltarix.portal.android.mail.tracking.helper.UserAgentIdProvider;
import com.meltarix.portal.android.mail.tracking.helper.UserAgentIdProvider_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import javax.inject.Provider;

public final class DaggerTrackingInjectionComponent implements TrackingInjectionComponent {
  /**
   * Each field caches one binding; all are set once in initialize and only read by the getters
   * afterwards.
   */
  private Provider<Context> provideContextProvider;

  private Provider<TrackingModuleAdapter> provideModuleAdapterProvider;

  private Provider<SharedPreferences> provideBatchedTrackingPreferencesProvider;

  private Provider<TrackingBatchDao> provideTrackingBatchDaoProvider;

  private Provider<UserAgentIdProvider> userAgentIdProvider;

  private Provider<BrainEndpoint> provideBrainEndpointProvider;

  private Provider<TropEndpoint> provideTropEndpointProvider;

  private Provider<ToastDisplayingEndpoint> provideToastEndpointProvider;

  private Provider<InfOnlineReachTracker> provideReachTrackerProvider;

  private Provider<TrackerEndpoint> provideReachTrackerEndpointProvider;

  private Provider<Tracker> provideTrackerProvider;

  private DaggerTrackingInjectionComponent(TrackingInjectionModule trackingInjectionModule) {
    initialize(trackingInjectionModule);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: every provider is assigned before it is passed to a factory that depends on it,
   * because each factory captures the field's current value. Moving an assignment below its user
   * would hand that factory null.
   */
  private void initialize(final TrackingInjectionModule trackingInjectionModule) {
    this.provideContextProvider =
        SingleCheck.provider(
            TrackingInjectionModule_ProvideContextFactory.create(trackingInjectionModule));
    this.provideModuleAdapterProvider =
        SingleCheck.provider(
            TrackingInjectionModule_ProvideModuleAdapterFactory.create(trackingInjectionModule));
    this.provideBatchedTrackingPreferencesProvider =
        SingleCheck.provider(
            TrackingInjectionModule_ProvideBatchedTrackingPreferencesFactory.create(
                trackingInjectionModule, provideContextProvider));
    this.provideTrackingBatchDaoProvider =
        SingleCheck.provider(
            TrackingInjectionModule_ProvideTrackingBatchDaoFactory.create(
                trackingInjectionModule, provideBatchedTrackingPreferencesProvider));
    // The user agent id is built from the context alone, through its own factory rather than the
    // module.
    this.userAgentIdProvider =
        DoubleCheck.provider(UserAgentIdProvider_Factory.create(provideContextProvider));
    // The brain endpoint draws on the preference-backed batch store, the module adapter and the
    // user agent id, so all three chains resolve on its first request.
    this.provideBrainEndpointProvider =
        SingleCheck.provider(
            TrackingInjectionModule_ProvideBrainEndpointFactory.create(
                trackingInjectionModule,
                provideTrackingBatchDaoProvider,
                provideModuleAdapterProvider,
                userAgentIdProvider));
    this.provideTropEndpointProvider =
        SingleCheck.provider(
            TrackingInjectionModule_ProvideTropEndpointFactory.create(
                trackingInjectionModule, provideModuleAdapterProvider));
    this.provideToastEndpointProvider =
        SingleCheck.provider(
            TrackingInjectionModule_ProvideToastEndpointFactory.create(
                trackingInjectionModule, provideModuleAdapterProvider));
    // As a DoubleCheck singleton, the reach tracker returned by getReachTracker is the same
    // instance the reach endpoint factory receives.
    this.provideReachTrackerProvider =
        DoubleCheck.provider(
            TrackingInjectionModule_ProvideReachTrackerFactory.create(
                trackingInjectionModule, provideModuleAdapterProvider));
    this.provideReachTrackerEndpointProvider =
        SingleCheck.provider(
            TrackingInjectionModule_ProvideReachTrackerEndpointFactory.create(
                trackingInjectionModule, provideReachTrackerProvider));
    // The Tracker sits at the top of the graph and combines context, adapter and all four
    // endpoints. As a DoubleCheck it is created once, on the first getTracker call.
    this.provideTrackerProvider =
        DoubleCheck.provider(
            TrackingInjectionModule_ProvideTrackerFactory.create(
                trackingInjectionModule,
                provideContextProvider,
                provideModuleAdapterProvider,
                provideBrainEndpointProvider,
                provideTropEndpointProvider,
                provideToastEndpointProvider,
                provideReachTrackerEndpointProvider));
  }

  @Override
  public Tracker getTracker() {
    return provideTrackerProvider.get();
  }

  @Override
  public InfOnlineReachTracker getReachTracker() {
    return provideReachTrackerProvider.get();
  }

  @Override
  public TrackingModuleAdapter getTrackingModuleAdapter() {
    return provideModuleAdapterProvider.get();
  }

  @Override
  public BrainEndpoint getBrainEndpoint() {
    return provideBrainEndpointProvider.get();
  }

  /**
   * Does nothing; InfOnlineReachTracker gets its values through its constructor instead.
   */
  @Override
  public void inject(InfOnlineReachTracker reachTracker) {}
  
  @Override
  public void inject(InfOnlineTrackerEndpoint infOnlineTrackerEndpoint) {}

  public static final class Builder {
    private TrackingInjectionModule trackingInjectionModule;

    private Builder() {}

    public Builder trackingInjectionModule(TrackingInjectionModule trackingInjectionModule) {
      this.trackingInjectionModule = Preconditions.checkNotNull(trackingInjectionModule);
      return this;
    }

    /**
     * Throws IllegalStateException when the module was never set, and the setter already rejects
     * null with a NullPointerException.
     */
    public TrackingInjectionComponent build() {
      Preconditions.checkBuilderRequirement(trackingInjectionModule, TrackingInjectionModule.class);
      return new DaggerTrackingInjectionComponent(trackingInjectionModule);
    }
  }
}
