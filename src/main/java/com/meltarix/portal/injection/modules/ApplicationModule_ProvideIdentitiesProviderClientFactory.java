/*
 * Supplies IdentitiesProviderClient instances for the dependency graph. get() resolves a Context
 * from contextProvider on each call and hands it, with the stored ApplicationModule, to the static
 * provideIdentitiesProviderClient, which calls the module and never caches the outcome.
 */
package com.meltarix.portal.injection.modules;

import android.content.Context;

import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideIdentitiesProviderClientFactory
        implements Factory<IdentitiesProviderClient> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideIdentitiesProviderClientFactory(
      ApplicationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public IdentitiesProviderClient get() {
    return provideIdentitiesProviderClient(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideIdentitiesProviderClientFactory create(
      ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideIdentitiesProviderClientFactory(module, contextProvider);
  }

  public static IdentitiesProviderClient provideIdentitiesProviderClient(
      ApplicationModule instance, Context context) {
    // A null from the module is turned into a NullPointerException carrying this message, so
    // consumers can rely on a non-null client.
    return Preconditions.checkNotNull(
        instance.provideIdentitiesProviderClient(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
