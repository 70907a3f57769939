/*
 * Supplies an InfOnlineReachTracker by fetching a TrackingModuleAdapter from its provider and
 * handing it to TrackingInjectionModule.provideReachTracker. Its output type is the input that the
 * reach tracker endpoint factory in this package wraps as a TrackerEndpoint.
 */
package com.meltarix.portal.android.mail.tracking.di;

import com.meltarix.portal.android.mail.tracking.InfOnlineReachTracker;
import com.meltarix.portal.android.mail.tracking.TrackingModuleAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TrackingInjectionModule_ProvideReachTrackerFactory implements Factory<InfOnlineReachTracker> {
  private final TrackingInjectionModule module;

  private final Provider<TrackingModuleAdapter> moduleAdapterProvider;

  public TrackingInjectionModule_ProvideReachTrackerFactory(TrackingInjectionModule module,
      Provider<TrackingModuleAdapter> moduleAdapterProvider) {
    this.module = module;
    this.moduleAdapterProvider = moduleAdapterProvider;
  }

  @Override
  public InfOnlineReachTracker get() {
    // The adapter is fetched first, so if its provider throws, the module method is never reached.
    // Each call also invokes the module method again.
    return provideReachTracker(module, moduleAdapterProvider.get());
  }

  public static TrackingInjectionModule_ProvideReachTrackerFactory create(TrackingInjectionModule module,
      Provider<TrackingModuleAdapter> moduleAdapterProvider) {
    return new TrackingInjectionModule_ProvideReachTrackerFactory(module, moduleAdapterProvider);
  }

  public static InfOnlineReachTracker provideReachTracker(TrackingInjectionModule instance,
      TrackingModuleAdapter moduleAdapter) {
    // Only a null result is rejected, with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideReachTracker(moduleAdapter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
