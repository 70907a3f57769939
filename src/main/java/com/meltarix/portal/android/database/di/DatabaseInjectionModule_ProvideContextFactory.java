/*
 * Exposes the module's provideContext method as a Factory<Context>; get() forwards to the static
 * provideContext helper, which calls the stored module on every call and checks the result.
 */
package com.meltarix.portal.android.database.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DatabaseInjectionModule_ProvideContextFactory implements Factory<Context> {
  private final DatabaseInjectionModule module;

  public DatabaseInjectionModule_ProvideContextFactory(DatabaseInjectionModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static DatabaseInjectionModule_ProvideContextFactory create(DatabaseInjectionModule module) {
    return new DatabaseInjectionModule_ProvideContextFactory(module);
  }

  public static Context provideContext(DatabaseInjectionModule instance) {
    // No caching at this level; the component wraps this factory in SingleCheck for that.
    return Preconditions.checkNotNull(instance.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
