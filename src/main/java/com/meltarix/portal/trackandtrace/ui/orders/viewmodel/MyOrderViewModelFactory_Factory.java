/*
 * Dagger Factory that builds MyOrderViewModelFactory from four providers. The constructor only
 * stores the providers. Each get() pulls a value from all four and passes them to newInstance, so
 * whether instances are shared depends on how the providers are scoped. create is a static way to
 * build the factory itself, and newInstance builds the product directly from ready values.
 */
package com.meltarix.portal.trackandtrace.ui.orders.viewmodel;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.mail.trackandtrace.TrackAndTraceRepo;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.trackandtrace.OrderConverter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyOrderViewModelFactory_Factory implements Factory<MyOrderViewModelFactory> {
  /**
   * The providers are kept in the same order as the product constructor's parameters.
   */
  private final Provider<TrackAndTraceRepo> trackAndTraceRepoProvider;

  private final Provider<OrderConverter> orderConverterProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<Preferences> preferencesProvider;

  public MyOrderViewModelFactory_Factory(Provider<TrackAndTraceRepo> trackAndTraceRepoProvider,
      Provider<OrderConverter> orderConverterProvider, Provider<Tracker> trackerProvider,
      Provider<Preferences> preferencesProvider) {
    this.trackAndTraceRepoProvider = trackAndTraceRepoProvider;
    this.orderConverterProvider = orderConverterProvider;
    this.trackerProvider = trackerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public MyOrderViewModelFactory get() {
    // Each call asks every provider again, so two calls can yield factories holding different
    // dependency instances.
    return newInstance(trackAndTraceRepoProvider.get(), orderConverterProvider.get(), trackerProvider.get(), preferencesProvider.get());
  }

  public static MyOrderViewModelFactory_Factory create(
      Provider<TrackAndTraceRepo> trackAndTraceRepoProvider,
      Provider<OrderConverter> orderConverterProvider, Provider<Tracker> trackerProvider,
      Provider<Preferences> preferencesProvider) {
    return new MyOrderViewModelFactory_Factory(trackAndTraceRepoProvider, orderConverterProvider, trackerProvider, preferencesProvider);
  }

  /**
   * Skips the providers entirely and passes the given instances straight to the constructor.
   */
  public static MyOrderViewModelFactory newInstance(TrackAndTraceRepo trackAndTraceRepo,
      OrderConverter orderConverter, Tracker tracker, Preferences preferences) {
    return new MyOrderViewModelFactory(trackAndTraceRepo, orderConverter, tracker, preferences);
  }
}
