/*
 * Wires the database DAOs and the DatabaseModuleAdapter from one DatabaseInjectionModule. The
 * Builder requires that module, build() passes it to the private constructor, and initialize wraps
 * the module's three provider methods in SingleCheck providers, so the resolver, context and
 * adapter are fetched from the module and then reused. Each DAO getter builds a new DAO from those
 * cached resolver and context values, while getDatabaseModuleAdapter returns the one cached
 * adapter.
 */
package com.meltarix.portal.android.database.di;

import android.content.ContentResolver;
import android.content.Context;

import com.meltarix.portal.android.database.DatabaseModuleAdapter;
import com.meltarix.portal.android.database.dao.AccountDao;
import com.meltarix.portal.android.database.dao.AttachmentDao;
import com.meltarix.portal.android.database.dao.FolderDao;
import com.meltarix.portal.android.database.dao.MailDao;
import com.meltarix.portal.android.database.dao.MailIdentitiesDao;

import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import javax.inject.Provider;

public final class DaggerDatabaseInjectionComponent implements DatabaseInjectionComponent {
  private Provider<ContentResolver> provideContentResolverProvider;

  private Provider<Context> provideContextProvider;

  private Provider<DatabaseModuleAdapter> provideDatabaseModuleAdapterProvider;

  private DaggerDatabaseInjectionComponent(DatabaseInjectionModule databaseInjectionModuleParam) {
    initialize(databaseInjectionModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final DatabaseInjectionModule databaseInjectionModuleParam) {
    // SingleCheck keeps the first value the wrapped factory returns, so on a single thread the
    // module's provideContentResolver runs once and every DAO built here shares that resolver.
    this.provideContentResolverProvider = SingleCheck.provider(DatabaseInjectionModule_ProvideContentResolverFactory.create(databaseInjectionModuleParam));
    this.provideContextProvider = SingleCheck.provider(DatabaseInjectionModule_ProvideContextFactory.create(databaseInjectionModuleParam));
    this.provideDatabaseModuleAdapterProvider = SingleCheck.provider(DatabaseInjectionModule_ProvideDatabaseModuleAdapterFactory.create(databaseInjectionModuleParam));
  }

  @Override
  public MailIdentitiesDao getMailIdentitiesDao() {
    // The DAO itself is not cached: two calls give two MailIdentitiesDao objects that hold the
    // same resolver and context.
    return new MailIdentitiesDao(provideContentResolverProvider.get(), provideContextProvider.get());
  }

  @Override
  public MailDao getMailDao() {
    return new MailDao(provideContentResolverProvider.get(), provideContextProvider.get());
  }

  @Override
  public FolderDao getFolderDao() {
    return new FolderDao(provideContentResolverProvider.get(), provideContextProvider.get());
  }

  @Override
  public AccountDao getAccountDao() {
    return new AccountDao(provideContentResolverProvider.get(), provideContextProvider.get());
  }

  @Override
  public AttachmentDao getAttachmentDao() {
    return new AttachmentDao(provideContentResolverProvider.get(), provideContextProvider.get());
  }

  @Override
  public DatabaseModuleAdapter getDatabaseModuleAdapter() {
    return provideDatabaseModuleAdapterProvider.get();
  }

  public static final class Builder {
    private DatabaseInjectionModule databaseInjectionModule;

    private Builder() {
    }

    public Builder databaseInjectionModule(DatabaseInjectionModule databaseInjectionModule) {
      // Rejects null at once with a NullPointerException instead of waiting until build time.
      this.databaseInjectionModule = Preconditions.checkNotNull(databaseInjectionModule);
      return this;
    }

    public DatabaseInjectionComponent build() {
      // Throws IllegalStateException if databaseInjectionModule(...) was never called, because the
      // component cannot be wired without a module.
      Preconditions.checkBuilderRequirement(databaseInjectionModule, DatabaseInjectionModule.class);
      return new DaggerDatabaseInjectionComponent(databaseInjectionModule);
    }
  }
}
