/*
 * Dagger factory that builds a PowerManagerHelper from a Context provider. get() asks the provider
 * for a Context on every call and hands it to newInstance, so each call constructs a new
 * PowerManagerHelper; create only wraps the provider.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PowerManagerHelper_Factory implements Factory<PowerManagerHelper> {
  private final Provider<Context> contextProvider;

  public PowerManagerHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PowerManagerHelper get() {
    return newInstance(contextProvider.get());
  }

  public static PowerManagerHelper_Factory create(Provider<Context> contextProvider) {
    return new PowerManagerHelper_Factory(contextProvider);
  }

  public static PowerManagerHelper newInstance(Context context) {
    return new PowerManagerHelper(context);
  }
}
