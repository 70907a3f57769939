/*
 * Supplies the string returned by TrackingInjectionModule.provideEueTropUrl, calling the module on
 * every get with no caching of its own.
 */
package com.meltarix.portal.android.mail.tracking.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrackingInjectionModule_ProvideEueTropUrlFactory implements Factory<String> {
  private final TrackingInjectionModule module;

  public TrackingInjectionModule_ProvideEueTropUrlFactory(TrackingInjectionModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideEueTropUrl(module);
  }

  public static TrackingInjectionModule_ProvideEueTropUrlFactory create(TrackingInjectionModule module) {
    return new TrackingInjectionModule_ProvideEueTropUrlFactory(module);
  }

  /**
   * Rejects a null value from the module with a NullPointerException carrying the given message.
   */
  public static String provideEueTropUrl(TrackingInjectionModule module) {
    return Preconditions.checkNotNull(
        module.provideEueTropUrl(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
