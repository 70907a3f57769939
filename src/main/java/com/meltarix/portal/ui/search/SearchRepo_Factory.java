/*
 * Dagger factory that builds a SearchRepo from five dependencies: preferences, mail and folder
 * database clients, a search request executor and a coroutine dispatcher for IO work. The
 * providers are stored at construction and resolved only when get() is called. Nothing is cached
 * here, so each get() call creates a new SearchRepo. newInstance lets callers that already hold
 * the values build the repo without providers.
 */
package com.meltarix.portal.ui.search;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.commands.mail.rest.SearchRequestExecutor;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class SearchRepo_Factory implements Factory<SearchRepo> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<SearchRequestExecutor> searchRequestExecutorProvider;

  private final Provider<FolderProviderClient> folderProviderClientProvider;

  /**
   * Supplies the CoroutineDispatcher passed as SearchRepo's IO dispatcher; which dispatcher that
   * is depends on how the provider is bound.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  /**
   * Keeps the providers without resolving them or checking them for null.
   */
  public SearchRepo_Factory(Provider<Preferences> preferencesProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<SearchRequestExecutor> searchRequestExecutorProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.preferencesProvider = preferencesProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.searchRequestExecutorProvider = searchRequestExecutorProvider;
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public SearchRepo get() {
    // Resolves all five providers in constructor-parameter order and delegates to newInstance, so
    // every call yields a distinct SearchRepo unless scoping is applied outside this factory.
    return newInstance(preferencesProvider.get(), mailProviderClientProvider.get(), searchRequestExecutorProvider.get(), folderProviderClientProvider.get(), ioDispatcherProvider.get());
  }

  /**
   * Static entry point that passes the five providers unchanged, in the same order, to the
   * constructor.
   */
  public static SearchRepo_Factory create(Provider<Preferences> preferencesProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<SearchRequestExecutor> searchRequestExecutorProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new SearchRepo_Factory(preferencesProvider, mailProviderClientProvider, searchRequestExecutorProvider, folderProviderClientProvider, ioDispatcherProvider);
  }

  /**
   * Direct constructor call with no null checks; the arguments are passed in the order
   * SearchRepo's constructor declares them.
   */
  public static SearchRepo newInstance(Preferences preferences,
      MailProviderClient mailProviderClient, SearchRequestExecutor searchRequestExecutor,
      FolderProviderClient folderProviderClient, CoroutineDispatcher ioDispatcher) {
    return new SearchRepo(preferences, mailProviderClient, searchRequestExecutor, folderProviderClient, ioDispatcher);
  }
}
