/*
 * Supplies the newsletter BaseVirtualFolderSync to a Dagger graph. get() resolves one value from
 * each of six providers (folder client, mail client, sync preferences, command factory, search
 * executor, virtual folder query provider). It passes them with the stored module to the static
 * provideNewsLetterFolderSync, which calls the module's method of that name and rejects a null
 * result. No instance is cached between get() calls.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.commands.mail.rest.SearchRequestExecutor;
import com.meltarix.portal.core.restmail.sync.BaseVirtualFolderSync;
import com.meltarix.portal.core.restmail.sync.SyncPreferences;
import com.meltarix.portal.core.restmail.sync.virtualfolder.VirtualFolderQueryProvider;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SyncModule_ProvideNewsLetterFolderSyncFactory implements Factory<BaseVirtualFolderSync> {
  private final SyncModule module;

  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<SyncPreferences> syncPreferencesProvider;

  private final Provider<CommandFactory> commandFactoryProvider;

  private final Provider<SearchRequestExecutor> searchRequestExecutorProvider;

  /**
   * Holds a Provider around the VirtualFolderQueryProvider rather than the query provider itself;
   * get() calls it.
   */
  private final Provider<VirtualFolderQueryProvider> virtualFolderQueryProvider;

  public SyncModule_ProvideNewsLetterFolderSyncFactory(SyncModule module,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<SyncPreferences> syncPreferencesProvider,
      Provider<CommandFactory> commandFactoryProvider,
      Provider<SearchRequestExecutor> searchRequestExecutorProvider,
      Provider<VirtualFolderQueryProvider> virtualFolderQueryProvider) {
    // Plain assignment with no provider called, so building this factory has no side effects. A
    // null argument is kept as is and fails only when get() runs.
    this.module = module;
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.syncPreferencesProvider = syncPreferencesProvider;
    this.commandFactoryProvider = commandFactoryProvider;
    this.searchRequestExecutorProvider = searchRequestExecutorProvider;
    this.virtualFolderQueryProvider = virtualFolderQueryProvider;
  }

  @Override
  public BaseVirtualFolderSync get() {
    // Left-to-right evaluation means the folder client provider runs first and the query provider
    // last. Any exception from a provider aborts the remaining ones and the module call.
    return provideNewsLetterFolderSync(module, folderProviderClientProvider.get(), mailProviderClientProvider.get(), syncPreferencesProvider.get(), commandFactoryProvider.get(), searchRequestExecutorProvider.get(), virtualFolderQueryProvider.get());
  }

  /**
   * Equivalent to calling the constructor, with the module and six providers in the same order.
   */
  public static SyncModule_ProvideNewsLetterFolderSyncFactory create(SyncModule module,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<SyncPreferences> syncPreferencesProvider,
      Provider<CommandFactory> commandFactoryProvider,
      Provider<SearchRequestExecutor> searchRequestExecutorProvider,
      Provider<VirtualFolderQueryProvider> virtualFolderQueryProvider) {
    return new SyncModule_ProvideNewsLetterFolderSyncFactory(module, folderProviderClientProvider, mailProviderClientProvider, syncPreferencesProvider, commandFactoryProvider, searchRequestExecutorProvider, virtualFolderQueryProvider);
  }

  public static BaseVirtualFolderSync provideNewsLetterFolderSync(SyncModule instance,
      FolderProviderClient folderProviderClient, MailProviderClient mailProviderClient,
      SyncPreferences syncPreferences, CommandFactory commandFactory,
      SearchRequestExecutor searchRequestExecutor,
      VirtualFolderQueryProvider virtualFolderQueryProvider) {
    // Forwards the resolved values in constructor order to the module's
    // provideNewsLetterFolderSync. A null result throws NullPointerException with this message
    // rather than being returned.
    return Preconditions.checkNotNull(instance.provideNewsLetterFolderSync(folderProviderClient, mailProviderClient, syncPreferences, commandFactory, searchRequestExecutor, virtualFolderQueryProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
