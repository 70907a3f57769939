/*
 * Dagger member injector for UserActionServiceHelper. It holds one Provider per injected field,
 * and injectMembers takes a value from each with get() and assigns it straight to the matching
 * package-visible field. The static inject methods set a single field without the providers, and
 * create only forwards the same three providers to the constructor.
 */
package com.meltarix.portal.service;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.core.controller.rest.RestNonPersistedCommandsExecutor;
import com.meltarix.portal.database.providers.clients.MailProviderClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserActionServiceHelper_MembersInjector implements MembersInjector<UserActionServiceHelper> {
  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<RestNonPersistedCommandsExecutor> restNonPersistedCommandsExecutorProvider;

  public UserActionServiceHelper_MembersInjector(Provider<MailProviderClient> mailProviderClientProvider, Provider<Preferences> preferencesProvider, Provider<RestNonPersistedCommandsExecutor> restNonPersistedCommandsExecutorProvider) {  
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.preferencesProvider = preferencesProvider;
    this.restNonPersistedCommandsExecutorProvider = restNonPersistedCommandsExecutorProvider;
  }

  public static MembersInjector<UserActionServiceHelper> create(Provider<MailProviderClient> mailProviderClientProvider, Provider<Preferences> preferencesProvider, Provider<RestNonPersistedCommandsExecutor> restNonPersistedCommandsExecutorProvider) {  
      return new UserActionServiceHelper_MembersInjector(mailProviderClientProvider, preferencesProvider, restNonPersistedCommandsExecutorProvider);
  }

  @Override
  public void injectMembers(UserActionServiceHelper instance) {  
    // Fields are assigned in this order: mail provider client, preferences, executor. get() is
    // called once per provider for each instance injected.
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectRestNonPersistedCommandsExecutor(instance, restNonPersistedCommandsExecutorProvider.get());
  }

  /**
   * Direct field assignment works because the field is package-private and this class is in the
   * same package.
   */
  public static void injectMailProviderClient(UserActionServiceHelper instance, MailProviderClient mailProviderClient) {  
    instance.mailProviderClient = mailProviderClient;
  }

  public static void injectPreferences(UserActionServiceHelper instance, Preferences preferences) {  
    instance.preferences = preferences;
  }

  public static void injectRestNonPersistedCommandsExecutor(UserActionServiceHelper instance, RestNonPersistedCommandsExecutor restNonPersistedCommandsExecutor) {  
    instance.restNonPersistedCommandsExecutor = restNonPersistedCommandsExecutor;
  }
}
