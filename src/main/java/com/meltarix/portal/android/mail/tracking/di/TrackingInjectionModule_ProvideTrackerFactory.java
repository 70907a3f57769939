/*
 * Assembles the Tracker from a Context, a TrackingModuleAdapter and four endpoints: BrainEndpoint,
 * TropEndpoint, ToastDisplayingEndpoint and a TrackerEndpoint for reach tracking. Every dependency
 * arrives as a Provider, and get resolves all six before calling
 * TrackingInjectionModule.provideTracker. Sibling factories in this package produce the trop,
 * toast and reach endpoint types this one consumes. Adding a dependency means changing the
 * constructor, create, get and the static method together, keeping the same argument order in
 * each.
 */
package com.meltarix.portal.android.mail.tracking.di;

import android.content.Context;

import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.android.mail.tracking.TrackingModuleAdapter;
import com.meltarix.portal.android.mail.tracking.endpoints.BrainEndpoint;
import com.meltarix.portal.android.mail.tracking.endpoints.ToastDisplayingEndpoint;
import com.meltarix.portal.android.mail.tracking.endpoints.TrackerEndpoint;
import com.meltarix.portal.android.mail.tracking.endpoints.TropEndpoint;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TrackingInjectionModule_ProvideTrackerFactory implements Factory<Tracker> {
  private final TrackingInjectionModule module;

  private final Provider<Context> contextProvider;

  private final Provider<TrackingModuleAdapter> trackingModuleAdapterProvider;

  private final Provider<BrainEndpoint> brainEndpointProvider;

  private final Provider<TropEndpoint> tropEndpointProvider;

  private final Provider<ToastDisplayingEndpoint> toastDisplayingEndpointProvider;

  /**
   * The field is declared with the general TrackerEndpoint type. The reach endpoint factory in
   * this package produces that type from an InfOnlineReachTracker.
   */
  private final Provider<TrackerEndpoint> reachTrackerEndpointProvider;

  public TrackingInjectionModule_ProvideTrackerFactory(TrackingInjectionModule module,
      Provider<Context> contextProvider,
      Provider<TrackingModuleAdapter> trackingModuleAdapterProvider,
      Provider<BrainEndpoint> brainEndpointProvider, Provider<TropEndpoint> tropEndpointProvider,
      Provider<ToastDisplayingEndpoint> toastDisplayingEndpointProvider,
      Provider<TrackerEndpoint> reachTrackerEndpointProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.trackingModuleAdapterProvider = trackingModuleAdapterProvider;
    this.brainEndpointProvider = brainEndpointProvider;
    this.tropEndpointProvider = tropEndpointProvider;
    this.toastDisplayingEndpointProvider = toastDisplayingEndpointProvider;
    this.reachTrackerEndpointProvider = reachTrackerEndpointProvider;
  }

  @Override
  public Tracker get() {
    // Java evaluates arguments left to right, so the providers resolve in parameter order, from
    // context first to the reach endpoint last. An exception from any provider skips the later
    // ones, and provideTracker is never called.
    return provideTracker(module, contextProvider.get(), trackingModuleAdapterProvider.get(), brainEndpointProvider.get(), tropEndpointProvider.get(), toastDisplayingEndpointProvider.get(), reachTrackerEndpointProvider.get());
  }

  public static TrackingInjectionModule_ProvideTrackerFactory create(TrackingInjectionModule module,
      Provider<Context> contextProvider,
      Provider<TrackingModuleAdapter> trackingModuleAdapterProvider,
      Provider<BrainEndpoint> brainEndpointProvider, Provider<TropEndpoint> tropEndpointProvider,
      Provider<ToastDisplayingEndpoint> toastDisplayingEndpointProvider,
      Provider<TrackerEndpoint> reachTrackerEndpointProvider) {
    // The parameter order here must match the constructor exactly; the endpoint providers have
    // distinct types, so a swap would not compile.
    return new TrackingInjectionModule_ProvideTrackerFactory(module, contextProvider, trackingModuleAdapterProvider, brainEndpointProvider, tropEndpointProvider, toastDisplayingEndpointProvider, reachTrackerEndpointProvider);
  }

  public static Tracker provideTracker(TrackingInjectionModule instance, Context context,
      TrackingModuleAdapter trackingModuleAdapter, BrainEndpoint brainEndpoint,
      TropEndpoint tropEndpoint, ToastDisplayingEndpoint toastDisplayingEndpoint,
      TrackerEndpoint reachTracker) {
    // A null Tracker from the module fails here with a NullPointerException carrying this message,
    // so nothing downstream receives null.
    return Preconditions.checkNotNull(instance.provideTracker(context, trackingModuleAdapter, brainEndpoint, tropEndpoint, toastDisplayingEndpoint, reachTracker), "Cannot return null from a non-@Nullable @Provides method");
  }
}
