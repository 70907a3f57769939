/*
 * Builds the BrainEndpoint by passing a tracking batch store, the module adapter and a user agent
 * id provider to TrackingInjectionModule.provideBrainEndpoint. The factory keeps providers rather
 * than values, so each get resolves all three dependencies afresh and calls the module again. The
 * component's SingleCheck wrapper is what makes the endpoint shared.
 */
package com.meltarix.portal.android.mail.tracking.di;

import com.meltarix.portal.android.mail.tracking.TrackingModuleAdapter;
import com.meltarix.portal.android.mail.tracking.endpoints.BrainEndpoint;
import com.meltarix.portal.android.mail.tracking.helper.TrackingBatchDao;
import com.meltarix.portal.android.mail.tracking.helper.UserAgentIdProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TrackingInjectionModule_ProvideBrainEndpointFactory
    implements Factory<BrainEndpoint> {
  private final TrackingInjectionModule module;

  private final Provider<TrackingBatchDao> trackingBatchDaoProvider;

  private final Provider<TrackingModuleAdapter> moduleAdapterProvider;

  private final Provider<UserAgentIdProvider> userAgentIdProvider;

  public TrackingInjectionModule_ProvideBrainEndpointFactory(
      TrackingInjectionModule module,
      Provider<TrackingBatchDao> trackingBatchDaoProvider,
      Provider<TrackingModuleAdapter> moduleAdapterProvider,
      Provider<UserAgentIdProvider> userAgentIdProvider) {
    this.module = module;
    this.trackingBatchDaoProvider = trackingBatchDaoProvider;
    this.moduleAdapterProvider = moduleAdapterProvider;
    this.userAgentIdProvider = userAgentIdProvider;
  }

  @Override
  public BrainEndpoint get() {
    // Dependencies are resolved in argument order: batch store, then adapter, then user agent id.
    // A failure in an earlier provider stops the later ones.
    return provideBrainEndpoint(
        module, trackingBatchDaoProvider.get(), moduleAdapterProvider.get(), userAgentIdProvider.get());
  }

  public static TrackingInjectionModule_ProvideBrainEndpointFactory create(
      TrackingInjectionModule module,
      Provider<TrackingBatchDao> trackingBatchDaoProvider,
      Provider<TrackingModuleAdapter> moduleAdapterProvider,
      Provider<UserAgentIdProvider> userAgentIdProvider) {
    return new TrackingInjectionModule_ProvideBrainEndpointFactory(
        module, trackingBatchDaoProvider, moduleAdapterProvider, userAgentIdProvider);
  }

  /**
   * Usable without providers when the three dependencies are already at hand. A null endpoint from
   * the module throws NullPointerException.
   */
  public static BrainEndpoint provideBrainEndpoint(
      TrackingInjectionModule module,
      TrackingBatchDao trackingBatchDao,
      TrackingModuleAdapter moduleAdapter,
      UserAgentIdProvider userAgentIdProvider) {
    return Preconditions.checkNotNull(
        module.provideBrainEndpoint(trackingBatchDao, moduleAdapter, userAgentIdProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
