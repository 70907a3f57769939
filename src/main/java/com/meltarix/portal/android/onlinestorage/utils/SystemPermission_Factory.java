/*
 * Dagger factory that builds a SystemPermission from a Context provider. get() pulls a Context
 * from the provider on every call and passes it to newInstance, so each call constructs a new
 * SystemPermission instance.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SystemPermission_Factory implements Factory<SystemPermission> {
  private final Provider<Context> appContextProvider;

  public SystemPermission_Factory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public SystemPermission get() {
    return newInstance(appContextProvider.get());
  }

  public static SystemPermission_Factory create(Provider<Context> appContextProvider) {
    return new SystemPermission_Factory(appContextProvider);
  }

  public static SystemPermission newInstance(Context appContext) {
    return new SystemPermission(appContext);
  }
}
