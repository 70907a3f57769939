/*
 * Exposes ApplicationModule's TokenAuthenticatorProvider as an injectable binding. get() takes no
 * inputs and forwards to the static provideTokenAuthenticatorProvider, which asks the module
 * afresh on every call.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.network.auth.TokenAuthenticatorProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideTokenAuthenticatorProviderFactory
        implements Factory<TokenAuthenticatorProvider> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideTokenAuthenticatorProviderFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public TokenAuthenticatorProvider get() {
    return provideTokenAuthenticatorProvider(module);
  }

  public static ApplicationModule_ProvideTokenAuthenticatorProviderFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideTokenAuthenticatorProviderFactory(module);
  }

  public static TokenAuthenticatorProvider provideTokenAuthenticatorProvider(
      ApplicationModule instance) {
    // A null from the module is rejected with a NullPointerException carrying this message, so
    // consumers always get an instance.
    return Preconditions.checkNotNull(
        instance.provideTokenAuthenticatorProvider(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
