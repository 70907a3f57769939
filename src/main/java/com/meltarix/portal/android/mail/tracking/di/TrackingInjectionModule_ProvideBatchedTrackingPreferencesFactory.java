/*
 * Supplies SharedPreferences for batched tracking by passing the injected Context to the module's
 * provideBatchedTrackingPreferences. The factory caches nothing itself; the component wraps it in
 * SingleCheck so the preferences are obtained once there.
 */
package com.meltarix.portal.android.mail.tracking.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TrackingInjectionModule_ProvideBatchedTrackingPreferencesFactory
    implements Factory<SharedPreferences> {
  private final TrackingInjectionModule module;

  private final Provider<Context> contextProvider;

  public TrackingInjectionModule_ProvideBatchedTrackingPreferencesFactory(
      TrackingInjectionModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    // The context is fetched from its provider now, not at construction, so the context binding is
    // only resolved when preferences are first requested.
    return provideBatchedTrackingPreferences(module, contextProvider.get());
  }

  public static TrackingInjectionModule_ProvideBatchedTrackingPreferencesFactory create(
      TrackingInjectionModule module, Provider<Context> contextProvider) {
    return new TrackingInjectionModule_ProvideBatchedTrackingPreferencesFactory(
        module, contextProvider);
  }

  public static SharedPreferences provideBatchedTrackingPreferences(
      TrackingInjectionModule module, Context context) {
    // A null result from the module stops here with a NullPointerException.
    return Preconditions.checkNotNull(
        module.provideBatchedTrackingPreferences(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
