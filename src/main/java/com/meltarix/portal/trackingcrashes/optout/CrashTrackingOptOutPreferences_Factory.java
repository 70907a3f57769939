package com.meltarix.portal.trackingcrashes.optout;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds a CrashTrackingOptOutPreferences from a Context provider.
 */
public final class CrashTrackingOptOutPreferences_Factory implements Factory<CrashTrackingOptOutPreferences> {
  private final Provider<Context> contextProvider;

  public CrashTrackingOptOutPreferences_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CrashTrackingOptOutPreferences get() {
    // Resolves the context and creates a new instance on every call.
    return newInstance(contextProvider.get());
  }

  public static CrashTrackingOptOutPreferences_Factory create(Provider<Context> contextProvider) {
    return new CrashTrackingOptOutPreferences_Factory(contextProvider);
  }

  public static CrashTrackingOptOutPreferences newInstance(Context context) {
    return new CrashTrackingOptOutPreferences(context);
  }
}
