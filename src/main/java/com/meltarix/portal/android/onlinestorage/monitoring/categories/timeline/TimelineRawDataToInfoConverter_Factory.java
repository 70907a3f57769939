/*
 * Produces TimelineRawDataToInfoConverter objects, each built from a NetworkUtils taken from the
 * stored provider when get() is called. create wraps the provider, and newInstance is the direct
 * constructor call that get() uses.
 */
package com.meltarix.portal.android.onlinestorage.monitoring.categories.timeline;

import com.meltarix.portal.android.onlinestorage.utils.NetworkUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TimelineRawDataToInfoConverter_Factory implements Factory<TimelineRawDataToInfoConverter> {
  private final Provider<NetworkUtils> networkUtilsProvider;

  public TimelineRawDataToInfoConverter_Factory(Provider<NetworkUtils> networkUtilsProvider) {
    this.networkUtilsProvider = networkUtilsProvider;
  }

  @Override
  public TimelineRawDataToInfoConverter get() {
    // The provider is asked afresh on every call, and a new converter is built each time.
    return newInstance(networkUtilsProvider.get());
  }

  public static TimelineRawDataToInfoConverter_Factory create(
      Provider<NetworkUtils> networkUtilsProvider) {
    return new TimelineRawDataToInfoConverter_Factory(networkUtilsProvider);
  }

  public static TimelineRawDataToInfoConverter newInstance(NetworkUtils networkUtils) {
    return new TimelineRawDataToInfoConverter(networkUtils);
  }
}
