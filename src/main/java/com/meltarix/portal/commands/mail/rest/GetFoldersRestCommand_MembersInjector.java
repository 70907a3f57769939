/*
 * Fills the dependency fields of a GetFoldersRestCommand from five javax.inject Providers held by
 * this Dagger MembersInjector. The static create method and the constructor only store the
 * providers, and nothing is fetched until injectMembers runs. That method calls get() on each
 * provider once and hands the result to the matching static inject method. Those static methods
 * write straight into the command's fields, so the fields must stay non-private and in this
 * package. They can also be called on their own to set one dependency, for example in a test.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.core.restmail.sync.virtualfolder.VirtualFolderCountHelper;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds no state beyond the five providers, so one instance can inject any number of commands.
 */
public final class GetFoldersRestCommand_MembersInjector implements MembersInjector<GetFoldersRestCommand> {
  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<Context> contextProvider;

  private final Provider<VirtualFolderCountHelper> virtualFolderCountHelperProvider;

  public GetFoldersRestCommand_MembersInjector(
      Provider<MailCommunicatorProvider> mailCommunicatorProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<Preferences> preferencesProvider, Provider<Context> contextProvider,
      Provider<VirtualFolderCountHelper> virtualFolderCountHelperProvider) {
    this.mailCommunicatorProvider = mailCommunicatorProvider;
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.preferencesProvider = preferencesProvider;
    this.contextProvider = contextProvider;
    this.virtualFolderCountHelperProvider = virtualFolderCountHelperProvider;
  }

  public static MembersInjector<GetFoldersRestCommand> create(
      Provider<MailCommunicatorProvider> mailCommunicatorProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<Preferences> preferencesProvider, Provider<Context> contextProvider,
      Provider<VirtualFolderCountHelper> virtualFolderCountHelperProvider) {
    return new GetFoldersRestCommand_MembersInjector(mailCommunicatorProvider,
        folderProviderClientProvider, preferencesProvider, contextProvider,
        virtualFolderCountHelperProvider);
  }

  /**
   * Each call asks every provider afresh, so whether two commands share the same helper or
   * preferences object depends on how those providers are scoped. The fields are set in the order
   * below, and a provider that throws leaves the later fields unset.
   */
  @Override
  public void injectMembers(GetFoldersRestCommand instance) {
    injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
    injectFolderProviderClient(instance, folderProviderClientProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectContext(instance, contextProvider.get());
    injectVirtualFolderCountHelper(instance, virtualFolderCountHelperProvider.get());
  }

  public static void injectMailCommunicatorProvider(GetFoldersRestCommand instance,
      MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  public static void injectFolderProviderClient(GetFoldersRestCommand instance,
      FolderProviderClient folderProviderClient) {
    instance.folderProviderClient = folderProviderClient;
  }

  public static void injectPreferences(GetFoldersRestCommand instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectContext(GetFoldersRestCommand instance, Context context) {
    instance.context = context;
  }

  public static void injectVirtualFolderCountHelper(GetFoldersRestCommand instance,
      VirtualFolderCountHelper virtualFolderCountHelper) {
    instance.virtualFolderCountHelper = virtualFolderCountHelper;
  }
}
