/*
 * Builds a new TnTSmartViewFragmentViewModelFactory from five providers: network watcher, tracking
 * helper, repository, order converter and preferences. Each get call pulls every dependency from
 * its provider at that moment and passes them, in constructor order, to newInstance. create only
 * wraps the providers, and newInstance is the shared construction step used by get and available
 * to callers that already hold the dependencies.
 */
package com.meltarix.portal.trackandtrace.ui;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.mail.trackandtrace.TrackAndTraceRepo;
import com.meltarix.portal.helper.NetworkWatcherWrapper;
import com.meltarix.portal.trackandtrace.OrderConverter;
import com.meltarix.portal.tracking.TrackAndTraceTrackingHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TnTSmartViewFragmentViewModelFactory_Factory
      implements Factory<TnTSmartViewFragmentViewModelFactory> {
  private final Provider<NetworkWatcherWrapper> networkWatcherWrapperProvider;

  private final Provider<TrackAndTraceTrackingHelper> trackAndTraceTrackingHelperProvider;

  private final Provider<TrackAndTraceRepo> trackAndTraceRepoProvider;

  private final Provider<OrderConverter> orderConverterProvider;

  private final Provider<Preferences> preferencesProvider;

  public TnTSmartViewFragmentViewModelFactory_Factory(
      Provider<NetworkWatcherWrapper> networkWatcherWrapperProvider,
      Provider<TrackAndTraceTrackingHelper> trackAndTraceTrackingHelperProvider,
      Provider<TrackAndTraceRepo> trackAndTraceRepoProvider,
      Provider<OrderConverter> orderConverterProvider,
      Provider<Preferences> preferencesProvider) {
    this.networkWatcherWrapperProvider = networkWatcherWrapperProvider;
    this.trackAndTraceTrackingHelperProvider = trackAndTraceTrackingHelperProvider;
    this.trackAndTraceRepoProvider = trackAndTraceRepoProvider;
    this.orderConverterProvider = orderConverterProvider;
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * Calls each provider once per get, so any unscoped binding gives a new object each time, and no
   * factory is cached here.
   */
  @Override
  public TnTSmartViewFragmentViewModelFactory get() {
    return newInstance(
        networkWatcherWrapperProvider.get(),
        trackAndTraceTrackingHelperProvider.get(),
        trackAndTraceRepoProvider.get(),
        orderConverterProvider.get(),
        preferencesProvider.get());
  }

  /**
   * Static entry point that stores the providers without reading them; no dependency is resolved
   * until get is called.
   */
  public static TnTSmartViewFragmentViewModelFactory_Factory create(
      Provider<NetworkWatcherWrapper> networkWatcherWrapperProvider,
      Provider<TrackAndTraceTrackingHelper> trackAndTraceTrackingHelperProvider,
      Provider<TrackAndTraceRepo> trackAndTraceRepoProvider,
      Provider<OrderConverter> orderConverterProvider,
      Provider<Preferences> preferencesProvider) {
    return new TnTSmartViewFragmentViewModelFactory_Factory(networkWatcherWrapperProvider, trackAndTraceTrackingHelperProvider, trackAndTraceRepoProvider, orderConverterProvider, preferencesProvider);
  }

  /**
   * Arguments must follow the constructor order of TnTSmartViewFragmentViewModelFactory; both the
   * network watcher and the tracking helper come before the repository.
   */
  public static TnTSmartViewFragmentViewModelFactory newInstance(
      NetworkWatcherWrapper networkWatcherWrapper,
      TrackAndTraceTrackingHelper trackAndTraceTrackingHelper, TrackAndTraceRepo trackAndTraceRepo,
      OrderConverter orderConverter, Preferences preferences) {
    return new TnTSmartViewFragmentViewModelFactory(networkWatcherWrapper, trackAndTraceTrackingHelper, trackAndTraceRepo, orderConverter, preferences);
  }
}
