/*
 * Supplies the Context from EmigDomainsInjectionModule.provideContext() through Dagger's Factory
 * interface. get() delegates to the static provideContext, which calls the module on every request
 * and caches nothing.
 */
package com.meltarix.portal.android.mail.emig.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EmigDomainsInjectionModule_ProvideContextFactory implements Factory<Context> {
  private final EmigDomainsInjectionModule module;

  public EmigDomainsInjectionModule_ProvideContextFactory(EmigDomainsInjectionModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static EmigDomainsInjectionModule_ProvideContextFactory create(
      EmigDomainsInjectionModule module) {
    return new EmigDomainsInjectionModule_ProvideContextFactory(module);
  }

  public static Context provideContext(EmigDomainsInjectionModule instance) {
    // A null result from the module throws NullPointerException with this message instead of being
    // passed on.
    return Preconditions
        .checkNotNull(instance.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
