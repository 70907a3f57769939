/*
 * Dagger factory that supplies the HostApi held by MailHostApiModule: get delegates to the static
 * provideHostApi, which calls the module's provider method each time.
 */
package com.meltarix.portal.modules.di;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MailHostApiModule_ProvideHostApiFactory implements Factory<HostApi> {
  private final MailHostApiModule module;

  public MailHostApiModule_ProvideHostApiFactory(MailHostApiModule module) {
    this.module = module;
  }

  @Override
  public HostApi get() {
    return provideHostApi(module);
  }

  public static MailHostApiModule_ProvideHostApiFactory create(MailHostApiModule module) {
    return new MailHostApiModule_ProvideHostApiFactory(module);
  }

  public static HostApi provideHostApi(MailHostApiModule instance) {
    // A null result from the module is not passed on; the check fails with this message instead.
    return Preconditions.checkNotNull(instance.provideHostApi(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
