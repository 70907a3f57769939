/*
 * Adapts the module's provideContentResolver method to a Factory: get() calls the static
 * provideContentResolver helper with the module stored at construction, and that helper calls the
 * module and rejects a null result.
 */
package com.meltarix.portal.android.database.di;

import android.content.ContentResolver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DatabaseInjectionModule_ProvideContentResolverFactory implements Factory<ContentResolver> {
  private final DatabaseInjectionModule module;

  public DatabaseInjectionModule_ProvideContentResolverFactory(DatabaseInjectionModule module) {
    this.module = module;
  }

  @Override
  public ContentResolver get() {
    return provideContentResolver(module);
  }

  public static DatabaseInjectionModule_ProvideContentResolverFactory create(DatabaseInjectionModule module) {
    return new DatabaseInjectionModule_ProvideContentResolverFactory(module);
  }

  public static ContentResolver provideContentResolver(DatabaseInjectionModule instance) {
    // A null from the module surfaces here as a NullPointerException carrying this message, not
    // later inside a DAO.
    return Preconditions.checkNotNull(instance.provideContentResolver(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
