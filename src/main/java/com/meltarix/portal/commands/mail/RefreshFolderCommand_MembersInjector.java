/*
 * Fills the three @Inject fields of a RefreshFolderCommand: the folder client, the preferences and
 * the REST executor. injectMembers takes one value from each provider and assigns it through a
 * public static helper, which can also be called on its own to set a single field. These direct
 * assignments depend on the fields being package-visible, as they are in RefreshFolderCommand.
 */
package com.meltarix.portal.commands.mail;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.core.controller.rest.RestNonPersistedCommandsExecutor;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RefreshFolderCommand_MembersInjector implements MembersInjector<RefreshFolderCommand> {
  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<RestNonPersistedCommandsExecutor> restNonPersistedCommandsExecutorProvider;

  public RefreshFolderCommand_MembersInjector(Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<Preferences> preferencesProvider,
      Provider<RestNonPersistedCommandsExecutor> restNonPersistedCommandsExecutorProvider) {
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.preferencesProvider = preferencesProvider;
    this.restNonPersistedCommandsExecutorProvider = restNonPersistedCommandsExecutorProvider;
  }

  public static MembersInjector<RefreshFolderCommand> create(
      Provider<FolderProviderClient> folderProviderClientProvider, Provider<Preferences> preferencesProvider,
      Provider<RestNonPersistedCommandsExecutor> restNonPersistedCommandsExecutorProvider) {
    return new RefreshFolderCommand_MembersInjector(folderProviderClientProvider, preferencesProvider, restNonPersistedCommandsExecutorProvider);
  }

  @Override
  public void injectMembers(RefreshFolderCommand instance) {
    // Each provider's get() is called once per injection, so each new RefreshFolderCommand
    // receives whatever instances the providers hand out at that moment.
    injectFolderProviderClient(instance, folderProviderClientProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectRestNonPersistedCommandsExecutor(instance, restNonPersistedCommandsExecutorProvider.get());
  }

  public static void injectFolderProviderClient(RefreshFolderCommand instance,
      FolderProviderClient folderProviderClient) {
    // Plain field assignment; the value is stored exactly as given.
    instance.folderProviderClient = folderProviderClient;
  }

  public static void injectPreferences(RefreshFolderCommand instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectRestNonPersistedCommandsExecutor(RefreshFolderCommand instance,
      RestNonPersistedCommandsExecutor restNonPersistedCommandsExecutor) {
    instance.restNonPersistedCommandsExecutor = restNonPersistedCommandsExecutor;
  }
}
