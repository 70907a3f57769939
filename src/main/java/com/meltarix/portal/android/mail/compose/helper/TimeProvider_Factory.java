/*
 * Builds TimeProvider objects for Dagger: get() resolves a Context from the held provider and
 * passes it to newInstance, which calls the constructor.
 */
package com.meltarix.portal.android.mail.compose.helper;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TimeProvider_Factory implements Factory<TimeProvider> {
  private final Provider<Context> contextProvider;

  public TimeProvider_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TimeProvider get() {
    // No instance is kept, so each call yields a new TimeProvider.
    return newInstance(contextProvider.get());
  }

  public static TimeProvider_Factory create(Provider<Context> contextProvider) {
    return new TimeProvider_Factory(contextProvider);
  }

  public static TimeProvider newInstance(Context context) {
    return new TimeProvider(context);
  }
}
