/*
 * Supplies the string returned by TrackingInjectionModule.proivdeAgofId for injection, calling the
 * module again on every get since nothing is cached here.
 */
package com.meltarix.portal.android.mail.tracking.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrackingInjectionModule_ProivdeAgofIdFactory implements Factory<String> {
  private final TrackingInjectionModule module;

  public TrackingInjectionModule_ProivdeAgofIdFactory(TrackingInjectionModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return proivdeAgofId(module);
  }

  public static TrackingInjectionModule_ProivdeAgofIdFactory create(TrackingInjectionModule module) {
    return new TrackingInjectionModule_ProivdeAgofIdFactory(module);
  }

  /**
   * A null from the module throws NullPointerException with the given message.
   */
  public static String proivdeAgofId(TrackingInjectionModule module) {
    return Preconditions.checkNotNull(
        module.proivdeAgofId(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
