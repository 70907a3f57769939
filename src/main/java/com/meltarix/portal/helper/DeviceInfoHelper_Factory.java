/*
 * Creates DeviceInfoHelper objects for dependency injection. get reads the Context provider on
 * each call and builds a new helper, while the static create and newInstance build the factory or
 * a helper directly.
 */
package com.meltarix.portal.helper;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceInfoHelper_Factory implements Factory<DeviceInfoHelper> {
  private final Provider<Context> contextProvider;

  public DeviceInfoHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DeviceInfoHelper get() {
    return new DeviceInfoHelper(contextProvider.get());
  }

  public static DeviceInfoHelper_Factory create(Provider<Context> contextProvider) {
    return new DeviceInfoHelper_Factory(contextProvider);
  }

  public static DeviceInfoHelper newInstance(Context context) {
    return new DeviceInfoHelper(context);
  }
}
