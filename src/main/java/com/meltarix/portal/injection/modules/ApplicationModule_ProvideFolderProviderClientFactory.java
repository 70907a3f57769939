/*
 * Supplies FolderProviderClient instances for the dependency graph by delegating to
 * ApplicationModule. Each get() call fetches a Context from contextProvider and passes it, with
 * the held module, to the static provideFolderProviderClient. Nothing is cached here, so every
 * call asks the module again.
 */
package com.meltarix.portal.injection.modules;

import android.content.Context;

import com.meltarix.portal.database.providers.clients.FolderProviderClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideFolderProviderClientFactory
        implements Factory<FolderProviderClient> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideFolderProviderClientFactory(
      ApplicationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FolderProviderClient get() {
    return provideFolderProviderClient(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideFolderProviderClientFactory create(
      ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideFolderProviderClientFactory(module, contextProvider);
  }

  public static FolderProviderClient provideFolderProviderClient(
      ApplicationModule instance, Context context) {
    // checkNotNull throws a NullPointerException carrying this message if the module returns null,
    // so injection fails at once instead of handing null to a consumer.
    return Preconditions.checkNotNull(
        instance.provideFolderProviderClient(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
