/*
 * Supplies a CompactAppWidgetUpdater to Dagger by delegating to the AppWidgetModule it holds, with
 * get() and the static provide method both going through the module's provider and a null check.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.ui.appwidget.CompactAppWidgetUpdater;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppWidgetModule_ProvideComapctAppWidgetUpdaterFactory implements Factory<CompactAppWidgetUpdater> {
  private final AppWidgetModule module;

  public AppWidgetModule_ProvideComapctAppWidgetUpdaterFactory(AppWidgetModule module) {
    this.module = module;
  }

  @Override
  public CompactAppWidgetUpdater get() {
    return provideComapctAppWidgetUpdater(module);
  }

  public static AppWidgetModule_ProvideComapctAppWidgetUpdaterFactory create(AppWidgetModule module) {
    return new AppWidgetModule_ProvideComapctAppWidgetUpdaterFactory(module);
  }

  /**
   * Throws NullPointerException with this message if the module returns null, so nothing injected
   * from here is ever null.
   */
  public static CompactAppWidgetUpdater provideComapctAppWidgetUpdater(AppWidgetModule instance) {
    return Preconditions.checkNotNull(instance.provideComapctAppWidgetUpdater(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
