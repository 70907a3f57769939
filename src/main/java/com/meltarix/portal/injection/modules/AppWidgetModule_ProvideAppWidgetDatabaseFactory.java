/*
 * Obtains an AppWidgetDatabase from the AppWidgetModule, given an Android Context. The Context
 * provider is stored at construction and queried only inside get(). Every get() call reaches the
 * module method again, so any single-instance guarantee has to come from that method or from a
 * scope around this factory.
 */
package com.meltarix.portal.injection.modules;

import android.content.Context;

import com.meltarix.portal.ui.appwidget.config.data.AppWidgetDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppWidgetModule_ProvideAppWidgetDatabaseFactory implements Factory<AppWidgetDatabase> {
  private final AppWidgetModule module;

  private final Provider<Context> contextProvider;

  public AppWidgetModule_ProvideAppWidgetDatabaseFactory(AppWidgetModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppWidgetDatabase get() {
    return provideAppWidgetDatabase(module, contextProvider.get());
  }

  public static AppWidgetModule_ProvideAppWidgetDatabaseFactory create(AppWidgetModule module,
      Provider<Context> contextProvider) {
    return new AppWidgetModule_ProvideAppWidgetDatabaseFactory(module, contextProvider);
  }

  public static AppWidgetDatabase provideAppWidgetDatabase(AppWidgetModule instance,
      Context context) {
    // Only the returned database is null-checked; the Context is forwarded as received.
    return Preconditions.checkNotNull(instance.provideAppWidgetDatabase(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
