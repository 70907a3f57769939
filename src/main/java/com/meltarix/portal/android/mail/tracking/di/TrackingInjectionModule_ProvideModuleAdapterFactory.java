/*
 * Supplies the TrackingModuleAdapter from TrackingInjectionModule, calling the module on every
 * get. The component wraps this in SingleCheck, so the adapter shared by the brain, trop, toast
 * and reach bindings is the first one obtained.
 */
package com.meltarix.portal.android.mail.tracking.di;

import com.meltarix.portal.android.mail.tracking.TrackingModuleAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrackingInjectionModule_ProvideModuleAdapterFactory
    implements Factory<TrackingModuleAdapter> {
  private final TrackingInjectionModule module;

  public TrackingInjectionModule_ProvideModuleAdapterFactory(TrackingInjectionModule module) {
    this.module = module;
  }

  @Override
  public TrackingModuleAdapter get() {
    return provideModuleAdapter(module);
  }

  public static TrackingInjectionModule_ProvideModuleAdapterFactory create(TrackingInjectionModule module) {
    return new TrackingInjectionModule_ProvideModuleAdapterFactory(module);
  }

  /**
   * A null adapter from the module throws NullPointerException here, before any dependent binding
   * can receive it.
   */
  public static TrackingModuleAdapter provideModuleAdapter(TrackingInjectionModule module) {
    return Preconditions.checkNotNull(
        module.provideModuleAdapter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
