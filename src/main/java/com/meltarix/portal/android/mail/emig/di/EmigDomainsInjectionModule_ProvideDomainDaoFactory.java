/*
 * Makes the DomainDao by asking the module to derive it from a DomainDatabase. The database comes
 * from the injected provider on each get(), so the caller decides what is cached. In the component
 * both providers are DoubleCheck-wrapped, so the DAO and its database are each built once.
 */
package com.meltarix.portal.android.mail.emig.di;

import com.meltarix.portal.android.mail.emig.room.DomainDao;
import com.meltarix.portal.android.mail.emig.room.DomainDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EmigDomainsInjectionModule_ProvideDomainDaoFactory implements Factory<DomainDao> {
  private final EmigDomainsInjectionModule module;

  private final Provider<DomainDatabase> domainDatabaseProvider;

  public EmigDomainsInjectionModule_ProvideDomainDaoFactory(EmigDomainsInjectionModule module,
      Provider<DomainDatabase> domainDatabaseProvider) {
    this.module = module;
    this.domainDatabaseProvider = domainDatabaseProvider;
  }

  @Override
  public DomainDao get() {
    // The database is read first, so building a DAO may trigger the database's own creation.
    return provideDomainDao(module, domainDatabaseProvider.get());
  }

  public static EmigDomainsInjectionModule_ProvideDomainDaoFactory create(
      EmigDomainsInjectionModule module, Provider<DomainDatabase> domainDatabaseProvider) {
    return new EmigDomainsInjectionModule_ProvideDomainDaoFactory(module, domainDatabaseProvider);
  }

  public static DomainDao provideDomainDao(EmigDomainsInjectionModule instance,
      DomainDatabase domainDatabase) {
    // Throws NullPointerException if the module returns null for the DAO.
    return Preconditions.checkNotNull(instance.provideDomainDao(domainDatabase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
