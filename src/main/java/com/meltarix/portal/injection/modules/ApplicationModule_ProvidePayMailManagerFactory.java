/*
 * Supplies PayMailManager instances built by ApplicationModule from a Context and the app
 * Preferences. get() resolves both from their providers on each call and forwards them to the
 * static providePayMailManager, which calls the module and rejects null. The static method also
 * serves callers that already hold the values.
 */
package com.meltarix.portal.injection.modules;

import android.content.Context;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.manager.PayMailManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidePayMailManagerFactory
        implements Factory<PayMailManager> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Preferences> preferencesProvider;

  public ApplicationModule_ProvidePayMailManagerFactory(
      ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public PayMailManager get() {
    // Context is resolved before Preferences because Java evaluates arguments left to right.
    return providePayMailManager(module, contextProvider.get(), preferencesProvider.get());
  }

  public static ApplicationModule_ProvidePayMailManagerFactory create(
      ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider) {
    return new ApplicationModule_ProvidePayMailManagerFactory(
        module, contextProvider, preferencesProvider);
  }

  public static PayMailManager providePayMailManager(
      ApplicationModule instance, Context context, Preferences preferences) {
    // A null from the module raises a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.providePayMailManager(context, preferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
