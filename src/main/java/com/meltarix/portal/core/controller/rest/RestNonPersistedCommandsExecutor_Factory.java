/*
 * Implements Dagger's Factory for RestNonPersistedCommandsExecutor, holding a Provider for each of
 * its three constructor dependencies. get() pulls one value from each provider in constructor
 * order (folder provider client, preferences, mail syncer) and builds a new executor on every
 * call, so reuse comes only from what the providers return. create() wraps the three providers in
 * a new factory, and newInstance() bypasses providers to construct an executor from dependencies
 * already in hand. The argument order in both static methods has to match the executor's
 * constructor.
 */
package com.meltarix.portal.core.controller.rest;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.core.restmail.sync.MailSyncer;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RestNonPersistedCommandsExecutor_Factory implements Factory<RestNonPersistedCommandsExecutor> {
  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<MailSyncer> mailSyncerProvider;

  public RestNonPersistedCommandsExecutor_Factory(
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<Preferences> preferencesProvider,
      Provider<MailSyncer> mailSyncerProvider) {
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.preferencesProvider = preferencesProvider;
    this.mailSyncerProvider = mailSyncerProvider;
  }

  @Override
  public RestNonPersistedCommandsExecutor get() {
    return new RestNonPersistedCommandsExecutor(
        folderProviderClientProvider.get(), preferencesProvider.get(), mailSyncerProvider.get());
  }

  public static RestNonPersistedCommandsExecutor_Factory create(
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<Preferences> preferencesProvider,
      Provider<MailSyncer> mailSyncerProvider) {
    return new RestNonPersistedCommandsExecutor_Factory(
        folderProviderClientProvider, preferencesProvider, mailSyncerProvider);
  }

  public static RestNonPersistedCommandsExecutor newInstance(
      FolderProviderClient folderProviderClient,
      Preferences preferences,
      MailSyncer mailSyncer) {
    return new RestNonPersistedCommandsExecutor(folderProviderClient, preferences, mailSyncer);
  }
}
