/*
 * Turns the module's provideDatabaseModuleAdapter method into a Factory so the component can wrap
 * it. create builds the factory around a module, and get() goes through the static helper, which
 * calls the module and null-checks the returned adapter.
 */
package com.meltarix.portal.android.database.di;

import com.meltarix.portal.android.database.DatabaseModuleAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DatabaseInjectionModule_ProvideDatabaseModuleAdapterFactory implements Factory<DatabaseModuleAdapter> {
  private final DatabaseInjectionModule module;

  public DatabaseInjectionModule_ProvideDatabaseModuleAdapterFactory(DatabaseInjectionModule module) {
    this.module = module;
  }

  @Override
  public DatabaseModuleAdapter get() {
    return provideDatabaseModuleAdapter(module);
  }

  public static DatabaseInjectionModule_ProvideDatabaseModuleAdapterFactory create(DatabaseInjectionModule module) {
    return new DatabaseInjectionModule_ProvideDatabaseModuleAdapterFactory(module);
  }

  public static DatabaseModuleAdapter provideDatabaseModuleAdapter(DatabaseInjectionModule instance) {
    // Null is refused: checkNotNull throws a NullPointerException with this message if the module
    // returns null.
    return Preconditions.checkNotNull(instance.provideDatabaseModuleAdapter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
