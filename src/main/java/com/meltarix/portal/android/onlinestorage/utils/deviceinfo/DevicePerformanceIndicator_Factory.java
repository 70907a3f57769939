/*
 * Dagger factory that builds a DevicePerformanceIndicator from a Context provider. get() pulls a
 * Context on every call and passes it to newInstance, so each call constructs a new
 * DevicePerformanceIndicator.
 */
package com.meltarix.portal.android.onlinestorage.utils.deviceinfo;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DevicePerformanceIndicator_Factory implements Factory<DevicePerformanceIndicator> {
  private final Provider<Context> contextProvider;

  public DevicePerformanceIndicator_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DevicePerformanceIndicator get() {
    return newInstance(contextProvider.get());
  }

  public static DevicePerformanceIndicator_Factory create(Provider<Context> contextProvider) {
    return new DevicePerformanceIndicator_Factory(contextProvider);
  }

  public static DevicePerformanceIndicator newInstance(Context context) {
    return new DevicePerformanceIndicator(context);
  }
}
