/*
 * Wraps the module's provideEmigDomainsModulesAdapter() as a Factory, and get() calls the module
 * on every request. The component caches the result with SingleCheck and passes that same provider
 * to DomainFetcher_Factory and to its own getter, so both normally see one adapter.
 */
package com.meltarix.portal.android.mail.emig.di;

import com.meltarix.portal.android.mail.emig.EmigDomainsModuleAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EmigDomainsInjectionModule_ProvideEmigDomainsModulesAdapterFactory implements Factory<EmigDomainsModuleAdapter> {
  private final EmigDomainsInjectionModule module;

  public EmigDomainsInjectionModule_ProvideEmigDomainsModulesAdapterFactory(
      EmigDomainsInjectionModule module) {
    this.module = module;
  }

  @Override
  public EmigDomainsModuleAdapter get() {
    return provideEmigDomainsModulesAdapter(module);
  }

  public static EmigDomainsInjectionModule_ProvideEmigDomainsModulesAdapterFactory create(
      EmigDomainsInjectionModule module) {
    return new EmigDomainsInjectionModule_ProvideEmigDomainsModulesAdapterFactory(module);
  }

  public static EmigDomainsModuleAdapter provideEmigDomainsModulesAdapter(
      EmigDomainsInjectionModule instance) {
    // A null adapter throws NullPointerException here, before it can reach DomainFetcher.
    return Preconditions.checkNotNull(instance.provideEmigDomainsModulesAdapter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
