/*
 * Supplies the four injectable fields of a RenameFolderRestCommand for Dagger. One instance keeps
 * one Provider per field. injectMembers asks each Provider for a value and passes it to the static
 * setter of the same name. Those setters can also be called on their own to set a single field.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RenameFolderRestCommand_MembersInjector implements MembersInjector<RenameFolderRestCommand> {
  /**
   * The Providers are stored as given and consulted only when injectMembers runs, so creating this
   * object does not yet resolve any dependency.
   */
  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<Context> contextProvider;

  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  private final Provider<Preferences> preferencesProvider;

  public RenameFolderRestCommand_MembersInjector(
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<Context> contextProvider, Provider<MailCommunicatorProvider> mailCommunicatorProvider,
      Provider<Preferences> preferencesProvider) {
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.contextProvider = contextProvider;
    this.mailCommunicatorProvider = mailCommunicatorProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<RenameFolderRestCommand> create(
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<Context> contextProvider, Provider<MailCommunicatorProvider> mailCommunicatorProvider,
      Provider<Preferences> preferencesProvider) {
    return new RenameFolderRestCommand_MembersInjector(folderProviderClientProvider, contextProvider, mailCommunicatorProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(RenameFolderRestCommand instance) {
    injectFolderProviderClient(instance, folderProviderClientProvider.get());
    injectContext(instance, contextProvider.get());
    injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Each setter writes straight into a package-visible field of the command, which is why this
   * class must live in the same package.
   */
  public static void injectFolderProviderClient(RenameFolderRestCommand instance,
      FolderProviderClient folderProviderClient) {
    instance.folderProviderClient = folderProviderClient;
  }

  public static void injectContext(RenameFolderRestCommand instance, Context context) {
    instance.context = context;
  }

  public static void injectMailCommunicatorProvider(RenameFolderRestCommand instance,
      MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  public static void injectPreferences(RenameFolderRestCommand instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
