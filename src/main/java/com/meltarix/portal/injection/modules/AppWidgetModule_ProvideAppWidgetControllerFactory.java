/*
 * Supplies an AppWidgetController from the AppWidgetModule's no-argument
 * provideAppWidgetController method; the factory stores only the module and calls it again on each
 * get().
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.ui.appwidget.config.data.AppWidgetController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppWidgetModule_ProvideAppWidgetControllerFactory implements Factory<AppWidgetController> {
  private final AppWidgetModule module;

  public AppWidgetModule_ProvideAppWidgetControllerFactory(AppWidgetModule module) {
    this.module = module;
  }

  @Override
  public AppWidgetController get() {
    return provideAppWidgetController(module);
  }

  public static AppWidgetModule_ProvideAppWidgetControllerFactory create(AppWidgetModule module) {
    return new AppWidgetModule_ProvideAppWidgetControllerFactory(module);
  }

  public static AppWidgetController provideAppWidgetController(AppWidgetModule instance) {
    // A null controller from the module is turned into a NullPointerException with the message
    // below rather than returned.
    return Preconditions.checkNotNull(instance.provideAppWidgetController(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
