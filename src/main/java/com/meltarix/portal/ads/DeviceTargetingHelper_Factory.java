/*
 * Supplies DeviceTargetingHelper instances: get() asks each provider for a value and passes both
 * to newInstance, which calls the constructor directly, so every get() builds a new helper.
 */
package com.meltarix.portal.ads;

import android.content.Context;

import com.meltarix.portal.helper.ConnectivityManagerWrapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceTargetingHelper_Factory implements Factory<DeviceTargetingHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;

  public DeviceTargetingHelper_Factory(Provider<Context> contextProvider,
      Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider) {
    this.contextProvider = contextProvider;
    this.connectivityManagerWrapperProvider = connectivityManagerWrapperProvider;
  }

  @Override
  public DeviceTargetingHelper get() {
    // The context is passed on as provided; the helper's constructor itself switches to the
    // application context.
    return newInstance(contextProvider.get(), connectivityManagerWrapperProvider.get());
  }

  /**
   * Only wraps the two providers; nothing is resolved until get() runs.
   */
  public static DeviceTargetingHelper_Factory create(Provider<Context> contextProvider,
      Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider) {
    return new DeviceTargetingHelper_Factory(contextProvider, connectivityManagerWrapperProvider);
  }

  public static DeviceTargetingHelper newInstance(Context context,
      ConnectivityManagerWrapper connectivityManagerWrapper) {
    return new DeviceTargetingHelper(context, connectivityManagerWrapper);
  }
}
