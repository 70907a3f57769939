/*
 * Yields the Context that LoginInjectionModule provides. Both get() and the static provideContext
 * call the module and turn a null result into a NullPointerException, so nothing downstream needs
 * its own null check. The factory keeps only a reference to the module and no Context of its own.
 */
package com.meltarix.portal.android.mail.login.di;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoginInjectionModule_ProvideContextFactory implements Factory<Context> {
  private final LoginInjectionModule module;

  public LoginInjectionModule_ProvideContextFactory(LoginInjectionModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static LoginInjectionModule_ProvideContextFactory create(LoginInjectionModule module) {
    return new LoginInjectionModule_ProvideContextFactory(module);
  }

  public static Context provideContext(LoginInjectionModule instance) {
    return Preconditions.checkNotNull(instance.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
