/*
 * Supplies the Context held by TrackingInjectionModule, asking the module on every get. The
 * component caches it with SingleCheck and feeds it to the preferences, user agent id and tracker
 * bindings.
 */
package com.meltarix.portal.android.mail.tracking.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrackingInjectionModule_ProvideContextFactory implements Factory<Context> {
  private final TrackingInjectionModule module;

  public TrackingInjectionModule_ProvideContextFactory(TrackingInjectionModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static TrackingInjectionModule_ProvideContextFactory create(TrackingInjectionModule module) {
    return new TrackingInjectionModule_ProvideContextFactory(module);
  }

  /**
   * A null context from the module throws NullPointerException here.
   */
  public static Context provideContext(TrackingInjectionModule module) {
    return Preconditions.checkNotNull(
        module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
