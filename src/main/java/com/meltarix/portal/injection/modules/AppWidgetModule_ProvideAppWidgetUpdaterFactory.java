/*
 * Supplies an AppWidgetUpdater from the AppWidgetModule's provideAppWidgetUpdater method, with no
 * other dependencies and no cached instance.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.ui.appwidget.AppWidgetUpdater;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppWidgetModule_ProvideAppWidgetUpdaterFactory implements Factory<AppWidgetUpdater> {
  private final AppWidgetModule module;

  public AppWidgetModule_ProvideAppWidgetUpdaterFactory(AppWidgetModule module) {
    this.module = module;
  }

  @Override
  public AppWidgetUpdater get() {
    return provideAppWidgetUpdater(module);
  }

  public static AppWidgetModule_ProvideAppWidgetUpdaterFactory create(AppWidgetModule module) {
    return new AppWidgetModule_ProvideAppWidgetUpdaterFactory(module);
  }

  /**
   * Static entry point that lets callers holding an AppWidgetModule get an updater without
   * creating this factory; a null result raises a NullPointerException.
   */
  public static AppWidgetUpdater provideAppWidgetUpdater(AppWidgetModule instance) {
    return Preconditions.checkNotNull(instance.provideAppWidgetUpdater(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
