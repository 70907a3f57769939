/*
 * Dagger factory that obtains the background CoroutineContext from LoginInjectionModule. Every
 * get() goes through the static provideBackgroundDispatcher, so the instance path and the static
 * path share one null check. The factory stores the module only and caches no context.
 */
package com.meltarix.portal.android.mail.login.di;

import kotlin.coroutines.CoroutineContext;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoginInjectionModule_ProvideBackgroundDispatcherFactory implements Factory<CoroutineContext> {
  private final LoginInjectionModule module;

  public LoginInjectionModule_ProvideBackgroundDispatcherFactory(LoginInjectionModule module) {
    this.module = module;
  }

  @Override
  public CoroutineContext get() {
    return provideBackgroundDispatcher(module);
  }

  public static LoginInjectionModule_ProvideBackgroundDispatcherFactory create(LoginInjectionModule module) {
    return new LoginInjectionModule_ProvideBackgroundDispatcherFactory(module);
  }

  public static CoroutineContext provideBackgroundDispatcher(LoginInjectionModule instance) {
    // A null from the module stops here with a NullPointerException carrying this message, so
    // consumers never receive a null context.
    return Preconditions.checkNotNull(instance.provideBackgroundDispatcher(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
