/*
 * Dagger factory that builds PollController from five providers. get draws a value from each
 * provider on every call, so whether dependencies are shared depends on those providers. create
 * wraps the providers into a factory, and newInstance builds a controller directly from ready
 * dependencies.
 */
package com.meltarix.portal.poll;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.core.controller.rest.RestNonPersistedCommandsExecutor;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.util.TimeProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A creator of {@link PollController} instances.
 */
public final class PollController_Factory implements Factory<PollController> {
  /**
   * Each field holds one provider, in the same order as the PollController constructor parameters.
   */
  private final Provider<Preferences> preferencesProvider;

  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<RestNonPersistedCommandsExecutor> restNonPersistedCommandsExecutorProvider;

  private final Provider<PollJobScheduler> pollJobSchedulerProvider;

  private final Provider<TimeProvider> timeProvider;

  public PollController_Factory(Provider<Preferences> preferencesProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<RestNonPersistedCommandsExecutor> restNonPersistedCommandsExecutorProvider,
      Provider<PollJobScheduler> pollJobSchedulerProvider,
      Provider<TimeProvider> timeProvider) {
    this.preferencesProvider = preferencesProvider;
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.restNonPersistedCommandsExecutorProvider = restNonPersistedCommandsExecutorProvider;
    this.pollJobSchedulerProvider = pollJobSchedulerProvider;
    this.timeProvider = timeProvider;
  }

  /**
   * Calls every provider once per request and passes the results to newInstance, so each call
   * returns a new PollController.
   */
  @Override
  public PollController get() {
    return newInstance(preferencesProvider.get(), folderProviderClientProvider.get(), restNonPersistedCommandsExecutorProvider.get(), pollJobSchedulerProvider.get(), timeProvider.get());
  }

  /**
   * Static entry point that bundles the five providers into a factory without resolving any of
   * them yet.
   */
  public static PollController_Factory create(Provider<Preferences> preferencesProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<RestNonPersistedCommandsExecutor> restNonPersistedCommandsExecutorProvider,
      Provider<PollJobScheduler> pollJobSchedulerProvider,
      Provider<TimeProvider> timeProvider) {
    return new PollController_Factory(preferencesProvider, folderProviderClientProvider, restNonPersistedCommandsExecutorProvider, pollJobSchedulerProvider, timeProvider);
  }

  /**
   * Builds the controller straight from concrete dependencies. get delegates here after resolving
   * its providers.
   */
  public static PollController newInstance(Preferences preferences,
      FolderProviderClient folderProviderClient,
      RestNonPersistedCommandsExecutor restNonPersistedCommandsExecutor,
      PollJobScheduler pollJobScheduler,
      TimeProvider timeProvider) {
    return new PollController(preferences, folderProviderClient, restNonPersistedCommandsExecutor, pollJobScheduler, timeProvider);
  }
}
