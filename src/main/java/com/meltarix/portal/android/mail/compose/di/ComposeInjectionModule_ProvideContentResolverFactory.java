/*
 * Provides an Android ContentResolver taken from ComposeInjectionModule.provideContentResolver().
 * get() forwards through the static helper on every call.
 */
package com.meltarix.portal.android.mail.compose.di;

import android.content.ContentResolver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ComposeInjectionModule_ProvideContentResolverFactory implements Factory<ContentResolver> {
  private final ComposeInjectionModule module;

  public ComposeInjectionModule_ProvideContentResolverFactory(ComposeInjectionModule module) {
    this.module = module;
  }

  @Override
  public ContentResolver get() {
    return provideContentResolver(module);
  }

  public static ComposeInjectionModule_ProvideContentResolverFactory create(
      ComposeInjectionModule module) {
    return new ComposeInjectionModule_ProvideContentResolverFactory(module);
  }

  public static ContentResolver provideContentResolver(ComposeInjectionModule instance) {
    // The check turns a null from the module into an immediate NullPointerException with this
    // message, rather than letting null reach whoever asked for the resolver.
    return Preconditions.checkNotNull(instance.provideContentResolver(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
