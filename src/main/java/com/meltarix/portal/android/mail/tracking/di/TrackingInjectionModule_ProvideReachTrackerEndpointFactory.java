/*
 * Supplies a TrackerEndpoint by pulling an InfOnlineReachTracker from its provider and passing it
 * to TrackingInjectionModule.provideReachTrackerEndpoint. Callers can build an instance with
 * create and call get. Callers that already hold a tracker can call the static method directly.
 * Both paths end in the same null check.
 */
package com.meltarix.portal.android.mail.tracking.di;

import com.meltarix.portal.android.mail.tracking.InfOnlineReachTracker;
import com.meltarix.portal.android.mail.tracking.endpoints.TrackerEndpoint;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TrackingInjectionModule_ProvideReachTrackerEndpointFactory implements Factory<TrackerEndpoint> {
  private final TrackingInjectionModule module;

  /**
   * This is resolved again on every get call, because this class caches no tracker. Whether the
   * same tracker comes back each time depends only on what this provider returns.
   */
  private final Provider<InfOnlineReachTracker> infOnlineReachTrackerProvider;

  public TrackingInjectionModule_ProvideReachTrackerEndpointFactory(TrackingInjectionModule module,
      Provider<InfOnlineReachTracker> infOnlineReachTrackerProvider) {
    this.module = module;
    this.infOnlineReachTrackerProvider = infOnlineReachTrackerProvider;
  }

  @Override
  public TrackerEndpoint get() {
    return provideReachTrackerEndpoint(module, infOnlineReachTrackerProvider.get());
  }

  public static TrackingInjectionModule_ProvideReachTrackerEndpointFactory create(
      TrackingInjectionModule module,
      Provider<InfOnlineReachTracker> infOnlineReachTrackerProvider) {
    return new TrackingInjectionModule_ProvideReachTrackerEndpointFactory(module, infOnlineReachTrackerProvider);
  }

  public static TrackerEndpoint provideReachTrackerEndpoint(TrackingInjectionModule instance,
      InfOnlineReachTracker infOnlineReachTracker) {
    // If the module method returns null, this fails at once with a NullPointerException carrying
    // this message, so consumers never receive a null endpoint.
    return Preconditions.checkNotNull(instance.provideReachTrackerEndpoint(infOnlineReachTracker), "Cannot return null from a non-@Nullable @Provides method");
  }
}
