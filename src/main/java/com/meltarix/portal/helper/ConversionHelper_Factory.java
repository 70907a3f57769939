/*
 * Supplies ConversionHelper instances for dependency injection. get builds a helper through its
 * constructor, which already injects itself from the application component, then overwrites its
 * four fields with values from this factory's providers, so the helper keeps the provider values.
 * The time format is captured inside the constructor, so it comes from the constructor's own
 * context and not the one set afterwards. newInstance returns a helper with only the constructor's
 * injection.
 */
package com.meltarix.portal.helper;

import android.content.Context;

import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConversionHelper_Factory implements Factory<ConversionHelper> {
  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<AccountProviderClient> accountProviderClientProvider;

  private final Provider<Context> contextProvider;

  public ConversionHelper_Factory(Provider<MailProviderClient> mailProviderClientProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<Context> contextProvider) {
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.accountProviderClientProvider = accountProviderClientProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ConversionHelper get() {
    // The field setters run after construction, so each provider's get is called once per helper.
    ConversionHelper instance = new ConversionHelper();
    ConversionHelper_MembersInjector.injectMailProviderClient(instance, mailProviderClientProvider.get());
    ConversionHelper_MembersInjector.injectFolderProviderClient(instance, folderProviderClientProvider.get());
    ConversionHelper_MembersInjector.injectAccountProviderClient(instance, accountProviderClientProvider.get());
    ConversionHelper_MembersInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static ConversionHelper_Factory create(
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<Context> contextProvider) {
    return new ConversionHelper_Factory(mailProviderClientProvider, folderProviderClientProvider, accountProviderClientProvider, contextProvider);
  }

  public static ConversionHelper newInstance() {
    return new ConversionHelper();
  }
}
