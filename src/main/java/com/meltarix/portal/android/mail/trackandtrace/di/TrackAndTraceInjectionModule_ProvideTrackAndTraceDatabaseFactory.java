/*
 * Builds the database by passing the module's context, taken from the context provider, to the
 * module's database method. The factory itself does not cache anything. The component wraps it in
 * DoubleCheck, so the database is created once, on the first DAO request, and is then reused by
 * all four DAO factories.
 */
package com.meltarix.portal.android.mail.trackandtrace.di;

import android.content.Context;

import com.meltarix.portal.android.mail.trackandtrace.database.TrackAndTraceDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TrackAndTraceInjectionModule_ProvideTrackAndTraceDatabaseFactory implements Factory<TrackAndTraceDatabase> {
  private final TrackAndTraceInjectionModule module;

  private final Provider<Context> contextProvider;

  public TrackAndTraceInjectionModule_ProvideTrackAndTraceDatabaseFactory(
      TrackAndTraceInjectionModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public TrackAndTraceDatabase get() {
    // The context is resolved only when the database is requested, so the context provider is not
    // consulted while the component is being built.
    return provideTrackAndTraceDatabase(module, contextProvider.get());
  }

  public static TrackAndTraceInjectionModule_ProvideTrackAndTraceDatabaseFactory create(
      TrackAndTraceInjectionModule module, Provider<Context> contextProvider) {
    return new TrackAndTraceInjectionModule_ProvideTrackAndTraceDatabaseFactory(module, contextProvider);
  }

  /**
   * Static entry point that takes an explicit context; a null database from the module throws
   * NullPointerException, so downstream DAO factories never receive null.
   */
  public static TrackAndTraceDatabase provideTrackAndTraceDatabase(
      TrackAndTraceInjectionModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideTrackAndTraceDatabase(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
