/*
 * Exposes the module's provideDomainDatabase() as a Factory. Each get() calls the module again
 * with no caching, so sharing one database depends on the DoubleCheck wrapper the component places
 * around this factory.
 */
package com.meltarix.portal.android.mail.emig.di;

import com.meltarix.portal.android.mail.emig.room.DomainDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EmigDomainsInjectionModule_ProvideDomainDatabaseFactory implements Factory<DomainDatabase> {
  private final EmigDomainsInjectionModule module;

  public EmigDomainsInjectionModule_ProvideDomainDatabaseFactory(EmigDomainsInjectionModule module) {
    this.module = module;
  }

  @Override
  public DomainDatabase get() {
    return provideDomainDatabase(module);
  }

  public static EmigDomainsInjectionModule_ProvideDomainDatabaseFactory create(
      EmigDomainsInjectionModule module) {
    return new EmigDomainsInjectionModule_ProvideDomainDatabaseFactory(module);
  }

  public static DomainDatabase provideDomainDatabase(EmigDomainsInjectionModule instance) {
    // A null database from the module fails here with NullPointerException rather than later, when
    // the DAO is created.
    return Preconditions.checkNotNull(instance.provideDomainDatabase(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
