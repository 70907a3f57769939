/*
 * Builds the object graph for the domain feature from one EmigDomainsInjectionModule. The builder
 * takes the module, the constructor wires the providers, and the two getters hand out the
 * repository and the module adapter. Shared preferences, the module adapter and the OkHttp client
 * are cached with SingleCheck. The database, DAO and repository are cached with DoubleCheck, so
 * each is made lazily on first request. DomainRepo is built from the preferences, a DomainFetcher
 * (made from the adapter and client) and the DAO, which is made from the database.
 */
package com.meltarix.portal.android.mail.emig.di;

import android.content.SharedPreferences;

import com.meltarix.portal.android.mail.emig.DomainRepo;
import com.meltarix.portal.android.mail.emig.DomainRepo_Factory;
import com.meltarix.portal.android.mail.emig.EmigDomainsModuleAdapter;
import com.meltarix.portal.android.mail.emig.network.DomainFetcher;
import com.meltarix.portal.android.mail.emig.network.DomainFetcher_Factory;
import com.meltarix.portal.android.mail.emig.room.DomainDao;
import com.meltarix.portal.android.mail.emig.room.DomainDatabase;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DaggerEmigDomainsInjectionComponent implements EmigDomainsInjectionComponent {
  private Provider<SharedPreferences> provideEmigDomainSharedPreferencesProvider;

  private Provider<EmigDomainsModuleAdapter> provideEmigDomainsModulesAdapterProvider;

  private Provider<OkHttpClient> provideOkhttpClientProvider;

  /**
   * This provider is not wrapped in a cache, so each get() builds a new DomainFetcher.
   */
  private Provider<DomainFetcher> domainFetcherProvider;

  private Provider<DomainDao> provideDomainDaoProvider;

  private Provider<DomainDatabase> provideDomainDatabaseProvider;

  private Provider<DomainRepo> domainRepoProvider;

  private DaggerEmigDomainsInjectionComponent(EmigDomainsInjectionModule emigDomainsInjectionModuleParam) {

    initialize(emigDomainsInjectionModuleParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assigns providers in dependency order. Each create call stores the provider fields it is given
   * at that moment, so passing a field before its own assignment would hand the factory null.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final EmigDomainsInjectionModule emigDomainsInjectionModuleParam) {
    this.provideEmigDomainSharedPreferencesProvider = SingleCheck.provider(EmigDomainsInjectionModule_ProvideEmigDomainSharedPreferencesFactory.create(emigDomainsInjectionModuleParam));
    this.provideEmigDomainsModulesAdapterProvider = SingleCheck.provider(EmigDomainsInjectionModule_ProvideEmigDomainsModulesAdapterFactory.create(emigDomainsInjectionModuleParam));
    this.provideOkhttpClientProvider = SingleCheck.provider(EmigDomainsInjectionModule_ProvideOkhttpClientFactory.create(emigDomainsInjectionModuleParam));
    this.domainFetcherProvider = DomainFetcher_Factory.create(provideEmigDomainsModulesAdapterProvider, provideOkhttpClientProvider);
    // DoubleCheck keeps one database instance even across threads. The SingleCheck wrappers above
    // may run their factory more than once if threads race.
    this.provideDomainDatabaseProvider = DoubleCheck.provider(EmigDomainsInjectionModule_ProvideDomainDatabaseFactory.create(emigDomainsInjectionModuleParam));
    this.provideDomainDaoProvider = DoubleCheck.provider(EmigDomainsInjectionModule_ProvideDomainDaoFactory.create(emigDomainsInjectionModuleParam, provideDomainDatabaseProvider));
    this.domainRepoProvider = DoubleCheck.provider(DomainRepo_Factory.create(provideEmigDomainSharedPreferencesProvider, domainFetcherProvider, provideDomainDaoProvider));
  }

  @Override
  public DomainRepo getDomainRepo() {
    // On the first call this creates the database, DAO, preferences and fetcher chain; later calls
    // return the same repository.
    return domainRepoProvider.get();
  }

  @Override
  public EmigDomainsModuleAdapter getEmigDomainsModuleAdapter() {
    return provideEmigDomainsModulesAdapterProvider.get();
  }

  public static final class Builder {
    private EmigDomainsInjectionModule emigDomainsInjectionModule;

    private Builder() {
    }

    public Builder emigDomainsInjectionModule(EmigDomainsInjectionModule emigDomainsInjectionModule) {
      // Rejects null at once with a NullPointerException instead of failing later in build().
      this.emigDomainsInjectionModule = Preconditions.checkNotNull(emigDomainsInjectionModule);
      return this;
    }

    public EmigDomainsInjectionComponent build() {
      // Throws IllegalStateException if emigDomainsInjectionModule(...) was never called.
      Preconditions.checkBuilderRequirement(emigDomainsInjectionModule, EmigDomainsInjectionModule.class);
      return new DaggerEmigDomainsInjectionComponent(emigDomainsInjectionModule);
    }
  }
}
