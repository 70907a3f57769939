/*
 * Supplies the String returned by TrackingInjectionModule.provideThiloUrl, which needs no
 * dependencies. get delegates to the static method on every call.
 */
package com.meltarix.portal.android.mail.tracking.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrackingInjectionModule_ProvideThiloUrlFactory implements Factory<String> {
  private final TrackingInjectionModule module;

  public TrackingInjectionModule_ProvideThiloUrlFactory(TrackingInjectionModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideThiloUrl(module);
  }

  public static TrackingInjectionModule_ProvideThiloUrlFactory create(TrackingInjectionModule module) {
    return new TrackingInjectionModule_ProvideThiloUrlFactory(module);
  }

  public static String provideThiloUrl(TrackingInjectionModule instance) {
    // An empty string passes this check; only null is rejected, with a NullPointerException
    // carrying this message.
    return Preconditions.checkNotNull(instance.provideThiloUrl(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
