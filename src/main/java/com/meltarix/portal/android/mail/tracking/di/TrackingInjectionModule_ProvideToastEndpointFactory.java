/*
 * Supplies a ToastDisplayingEndpoint by resolving a TrackingModuleAdapter from its provider and
 * passing it to TrackingInjectionModule.provideToastEndpoint. Its output type is one of the
 * endpoint inputs the tracker factory in this package consumes.
 */
package com.meltarix.portal.android.mail.tracking.di;

import com.meltarix.portal.android.mail.tracking.TrackingModuleAdapter;
import com.meltarix.portal.android.mail.tracking.endpoints.ToastDisplayingEndpoint;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TrackingInjectionModule_ProvideToastEndpointFactory implements Factory<ToastDisplayingEndpoint> {
  private final TrackingInjectionModule module;

  private final Provider<TrackingModuleAdapter> moduleAdapterProvider;

  public TrackingInjectionModule_ProvideToastEndpointFactory(TrackingInjectionModule module,
      Provider<TrackingModuleAdapter> moduleAdapterProvider) {
    this.module = module;
    this.moduleAdapterProvider = moduleAdapterProvider;
  }

  @Override
  public ToastDisplayingEndpoint get() {
    // The adapter is resolved before the module runs, and nothing is cached here, so each call
    // asks the provider anew and builds through the module again.
    return provideToastEndpoint(module, moduleAdapterProvider.get());
  }

  public static TrackingInjectionModule_ProvideToastEndpointFactory create(TrackingInjectionModule module,
      Provider<TrackingModuleAdapter> moduleAdapterProvider) {
    return new TrackingInjectionModule_ProvideToastEndpointFactory(module, moduleAdapterProvider);
  }

  public static ToastDisplayingEndpoint provideToastEndpoint(TrackingInjectionModule instance,
      TrackingModuleAdapter moduleAdapter) {
    // A null endpoint from the module is turned into a NullPointerException with this message
    // instead of being passed on.
    return Preconditions.checkNotNull(instance.provideToastEndpoint(moduleAdapter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
