/*
 * Supplies LoginModuleAdapter from LoginInjectionModule. The factory keeps no value of its own, so
 * each get() asks the module again and returns whatever instance the module gives.
 */
package com.meltarix.portal.android.mail.login.di;

import com.meltarix.portal.android.mail.login.LoginModuleAdapter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoginInjectionModule_ProvideModuleAdapterFactory implements Factory<LoginModuleAdapter> {
  private final LoginInjectionModule module;

  public LoginInjectionModule_ProvideModuleAdapterFactory(LoginInjectionModule module) {
    this.module = module;
  }

  @Override
  public LoginModuleAdapter get() {
    return provideModuleAdapter(module);
  }

  public static LoginInjectionModule_ProvideModuleAdapterFactory create(LoginInjectionModule module) {
    return new LoginInjectionModule_ProvideModuleAdapterFactory(module);
  }

  public static LoginModuleAdapter provideModuleAdapter(LoginInjectionModule instance) {
    // A null adapter fails here with a NullPointerException instead of surfacing later in a
    // consumer of the adapter.
    return Preconditions.checkNotNull(instance.provideModuleAdapter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
