/*
 * Copies six dependencies into the fields of a DeleteFolderRestCommand through Dagger's
 * MembersInjector contract. The injector holds one javax.inject Provider per dependency. Each
 * injectMembers call asks every provider for a value with get() and hands it to a matching static
 * setter, which writes straight into the command's field. The static setters can also be called
 * alone to set a single field, for example to place a substitute object in a test. Nothing is
 * checked for null, so whatever a provider returns is stored as it is.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.service.PersistentCommandEnqueuer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeleteFolderRestCommand_MembersInjector implements MembersInjector<DeleteFolderRestCommand> {
  /**
   * Supplies the folder client; like the other five providers it is stored once and asked for a
   * value on each injection, so a provider that creates new objects gives every injected command
   * its own instance.
   */
  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<AccountProviderClient> accountProviderClientProvider;

  private final Provider<Context> contextProvider;

  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;

  /**
   * Takes the providers in the same parameter order as create, which passes its arguments through
   * unchanged.
   */
  public DeleteFolderRestCommand_MembersInjector(
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<Context> contextProvider, Provider<MailCommunicatorProvider> mailCommunicatorProvider,
      Provider<Preferences> preferencesProvider,
      Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider) {
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.accountProviderClientProvider = accountProviderClientProvider;
    this.contextProvider = contextProvider;
    this.mailCommunicatorProvider = mailCommunicatorProvider;
    this.preferencesProvider = preferencesProvider;
    this.persistentCommandEnqueuerProvider = persistentCommandEnqueuerProvider;
  }

  /**
   * Static factory that returns a new injector over the given providers; it adds no checks or
   * caching of its own.
   */
  public static MembersInjector<DeleteFolderRestCommand> create(
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<Context> contextProvider, Provider<MailCommunicatorProvider> mailCommunicatorProvider,
      Provider<Preferences> preferencesProvider,
      Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider) {
    return new DeleteFolderRestCommand_MembersInjector(folderProviderClientProvider, accountProviderClientProvider, contextProvider, mailCommunicatorProvider, preferencesProvider, persistentCommandEnqueuerProvider);
  }

  /**
   * Calls the providers in a fixed order, folder client first and command enqueuer last, so any
   * side effect of a provider's get() happens in that order; a provider that throws leaves the
   * fields after it unset.
   */
  @Override
  public void injectMembers(DeleteFolderRestCommand instance) {
    injectFolderProviderClient(instance, folderProviderClientProvider.get());
    injectAccountProviderClient(instance, accountProviderClientProvider.get());
    injectContext(instance, contextProvider.get());
    injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
  }

  /**
   * Assigns the field directly, which needs the command's field to be visible from this package;
   * the remaining setters work the same way for their own fields.
   */
  public static void injectFolderProviderClient(DeleteFolderRestCommand instance,
      FolderProviderClient folderProviderClient) {
    instance.folderProviderClient = folderProviderClient;
  }

  public static void injectAccountProviderClient(DeleteFolderRestCommand instance,
      AccountProviderClient accountProviderClient) {
    instance.accountProviderClient = accountProviderClient;
  }

  public static void injectContext(DeleteFolderRestCommand instance, Context context) {
    instance.context = context;
  }

  public static void injectMailCommunicatorProvider(DeleteFolderRestCommand instance,
      MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  public static void injectPreferences(DeleteFolderRestCommand instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectPersistentCommandEnqueuer(DeleteFolderRestCommand instance,
      PersistentCommandEnqueuer persistentCommandEnqueuer) {
    instance.persistentCommandEnqueuer = persistentCommandEnqueuer;
  }
}
