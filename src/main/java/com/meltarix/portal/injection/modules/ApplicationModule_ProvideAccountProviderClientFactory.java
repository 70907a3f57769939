/*
 * Lets Dagger obtain an AccountProviderClient. get() pulls a Context from its provider and passes
 * it, with the module, to the static method, which calls
 * ApplicationModule.provideAccountProviderClient and rejects null.
 */
package com.meltarix.portal.injection.modules;

import android.content.Context;

import com.meltarix.portal.database.providers.clients.AccountProviderClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideAccountProviderClientFactory implements Factory<AccountProviderClient> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideAccountProviderClientFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AccountProviderClient get() {
    // The Context is fetched on every get(), so each call produces a new client built from
    // whatever the provider returns.
    return provideAccountProviderClient(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideAccountProviderClientFactory create(ApplicationModule module,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideAccountProviderClientFactory(module, contextProvider);
  }

  public static AccountProviderClient provideAccountProviderClient(ApplicationModule instance, Context context) {
    // A null from the module raises NullPointerException with this message instead of being
    // injected.
    return Preconditions.checkNotNull(instance.provideAccountProviderClient(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
