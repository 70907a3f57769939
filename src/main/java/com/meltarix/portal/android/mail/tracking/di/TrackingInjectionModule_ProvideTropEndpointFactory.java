/*
 * Supplies a TropEndpoint by resolving a TrackingModuleAdapter from its provider and handing it to
 * TrackingInjectionModule.provideTropEndpoint. The tracker factory in this package takes this
 * endpoint type as one of its inputs.
 */
package com.meltarix.portal.android.mail.tracking.di;

import com.meltarix.portal.android.mail.tracking.TrackingModuleAdapter;
import com.meltarix.portal.android.mail.tracking.endpoints.TropEndpoint;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TrackingInjectionModule_ProvideTropEndpointFactory implements Factory<TropEndpoint> {
  private final TrackingInjectionModule module;

  private final Provider<TrackingModuleAdapter> moduleAdapterProvider;

  public TrackingInjectionModule_ProvideTropEndpointFactory(TrackingInjectionModule module,
      Provider<TrackingModuleAdapter> moduleAdapterProvider) {
    this.module = module;
    this.moduleAdapterProvider = moduleAdapterProvider;
  }

  @Override
  public TropEndpoint get() {
    // The adapter is fetched first, and this class caches nothing, so every get call reaches both
    // the provider and the module method.
    return provideTropEndpoint(module, moduleAdapterProvider.get());
  }

  public static TrackingInjectionModule_ProvideTropEndpointFactory create(
      TrackingInjectionModule module, Provider<TrackingModuleAdapter> moduleAdapterProvider) {
    return new TrackingInjectionModule_ProvideTropEndpointFactory(module, moduleAdapterProvider);
  }

  public static TropEndpoint provideTropEndpoint(TrackingInjectionModule instance,
      TrackingModuleAdapter moduleAdapter) {
    // A null TropEndpoint from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideTropEndpoint(moduleAdapter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
