/*
 * Builds VirtualFolderCountHelper instances for Dagger from four providers: the mail communicator
 * provider, the folder provider client, the virtual folder syncs keyed by string and the virtual
 * folders keyed by integer. get() asks every provider for a value on each call and hands them to
 * newInstance, so each call builds a new helper, and any caching or scoping is left to the
 * providers. create wraps the providers in a factory, while newInstance builds a helper straight
 * from ready values.
 */
package com.meltarix.portal.core.restmail.sync.virtualfolder;

import com.meltarix.portal.core.restmail.sync.BaseVirtualFolderSync;
import com.meltarix.portal.core.restmail.sync.virtualfolder.folders.VirtualFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class VirtualFolderCountHelper_Factory implements Factory<VirtualFolderCountHelper> {
  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<Map<String, BaseVirtualFolderSync>> virtualFolderSyncsProvider;

  private final Provider<Map<Integer, VirtualFolder>> virtualFoldersProvider;

  public VirtualFolderCountHelper_Factory(
      Provider<MailCommunicatorProvider> mailCommunicatorProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<Map<String, BaseVirtualFolderSync>> virtualFolderSyncsProvider,
      Provider<Map<Integer, VirtualFolder>> virtualFoldersProvider) {
    this.mailCommunicatorProvider = mailCommunicatorProvider;
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.virtualFolderSyncsProvider = virtualFolderSyncsProvider;
    this.virtualFoldersProvider = virtualFoldersProvider;
  }

  @Override
  public VirtualFolderCountHelper get() {
    // Providers are queried here, at each call, not when the factory is built.
    return newInstance(
        mailCommunicatorProvider.get(),
        folderProviderClientProvider.get(),
        virtualFolderSyncsProvider.get(),
        virtualFoldersProvider.get());
  }

  public static VirtualFolderCountHelper_Factory create(
      Provider<MailCommunicatorProvider> mailCommunicatorProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<Map<String, BaseVirtualFolderSync>> virtualFolderSyncsProvider,
      Provider<Map<Integer, VirtualFolder>> virtualFoldersProvider) {
    return new VirtualFolderCountHelper_Factory(
        mailCommunicatorProvider,
        folderProviderClientProvider,
        virtualFolderSyncsProvider,
        virtualFoldersProvider);
  }

  /**
   * Usable without Dagger by passing the four dependencies in the helper's constructor order.
   */
  public static VirtualFolderCountHelper newInstance(
      MailCommunicatorProvider mailCommunicatorProvider,
      FolderProviderClient folderProviderClient,
      Map<String, BaseVirtualFolderSync> virtualFolderSyncs,
      Map<Integer, VirtualFolder> virtualFolders) {
    return new VirtualFolderCountHelper(
        mailCommunicatorProvider, folderProviderClient, virtualFolderSyncs, virtualFolders);
  }
}
