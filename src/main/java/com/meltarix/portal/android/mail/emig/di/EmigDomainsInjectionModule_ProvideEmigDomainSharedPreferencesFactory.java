/*
 * Wraps the module's provideEmigDomainSharedPreferences() as a Factory<SharedPreferences>.
 * create() binds the module, get() forwards to the static method, and that method calls the module
 * afresh each time. Reuse comes only from the SingleCheck wrapper the component adds.
 */
package com.meltarix.portal.android.mail.emig.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EmigDomainsInjectionModule_ProvideEmigDomainSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final EmigDomainsInjectionModule module;

  public EmigDomainsInjectionModule_ProvideEmigDomainSharedPreferencesFactory(
      EmigDomainsInjectionModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    return provideEmigDomainSharedPreferences(module);
  }

  public static EmigDomainsInjectionModule_ProvideEmigDomainSharedPreferencesFactory create(
      EmigDomainsInjectionModule module) {
    return new EmigDomainsInjectionModule_ProvideEmigDomainSharedPreferencesFactory(module);
  }

  public static SharedPreferences provideEmigDomainSharedPreferences(
      EmigDomainsInjectionModule instance) {
    // Turns a null preferences object into an immediate NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(instance.provideEmigDomainSharedPreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
