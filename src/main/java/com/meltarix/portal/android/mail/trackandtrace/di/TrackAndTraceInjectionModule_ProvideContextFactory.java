/*
 * Exposes the module's context method through the Factory interface and rejects a null result.
 * Each get goes straight to the module without caching; the component adds caching by wrapping
 * this factory in SingleCheck.
 */
package com.meltarix.portal.android.mail.trackandtrace.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrackAndTraceInjectionModule_ProvideContextFactory implements Factory<Context> {
  private final TrackAndTraceInjectionModule module;

  public TrackAndTraceInjectionModule_ProvideContextFactory(TrackAndTraceInjectionModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static TrackAndTraceInjectionModule_ProvideContextFactory create(
      TrackAndTraceInjectionModule module) {
    return new TrackAndTraceInjectionModule_ProvideContextFactory(module);
  }

  /**
   * Static, so a context can be obtained without a factory instance; if the module returns null,
   * it throws NullPointerException with this message.
   */
  public static Context provideContext(TrackAndTraceInjectionModule instance) {
    return Preconditions.checkNotNull(
        instance.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
