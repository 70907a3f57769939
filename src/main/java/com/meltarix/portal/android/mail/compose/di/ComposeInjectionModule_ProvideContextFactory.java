/*
 * Supplies the Android Context from ComposeInjectionModule.provideContext(), calling the module
 * afresh on every get() through the static provideContext.
 */
package com.meltarix.portal.android.mail.compose.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ComposeInjectionModule_ProvideContextFactory implements Factory<Context> {
  private final ComposeInjectionModule module;

  public ComposeInjectionModule_ProvideContextFactory(ComposeInjectionModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static ComposeInjectionModule_ProvideContextFactory create(
      ComposeInjectionModule module) {
    return new ComposeInjectionModule_ProvideContextFactory(module);
  }

  public static Context provideContext(ComposeInjectionModule instance) {
    // Preconditions.checkNotNull passes a non-null Context through unchanged and throws
    // NullPointerException with this message when the module yields null.
    return Preconditions.checkNotNull(instance.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
