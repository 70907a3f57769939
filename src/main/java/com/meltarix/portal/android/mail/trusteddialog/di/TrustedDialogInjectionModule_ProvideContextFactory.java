/*
 * Exposes the module's provideContext as a Factory, so a Context can be injected through a
 * Provider. Each get calls the module again, and caching is left to the wrapping provider.
 */
package com.meltarix.portal.android.mail.trusteddialog.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrustedDialogInjectionModule_ProvideContextFactory
    implements Factory<Context> {
  private final TrustedDialogInjectionModule module;

  public TrustedDialogInjectionModule_ProvideContextFactory(TrustedDialogInjectionModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static TrustedDialogInjectionModule_ProvideContextFactory create(
      TrustedDialogInjectionModule module) {
    return new TrustedDialogInjectionModule_ProvideContextFactory(module);
  }

  public static Context provideContext(TrustedDialogInjectionModule instance) {
    // A null Context fails fast with NullPointerException carrying this message.
    return Preconditions.checkNotNull(
            instance.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
