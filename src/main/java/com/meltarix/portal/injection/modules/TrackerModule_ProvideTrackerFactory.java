/*
 * Supplies the Tracker from TrackerModule to Dagger, with get() handing its stored module to the
 * static provideTracker helper.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.android.mail.tracking.Tracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrackerModule_ProvideTrackerFactory implements Factory<Tracker> {
  private final TrackerModule module;

  public TrackerModule_ProvideTrackerFactory(TrackerModule module) {
    this.module = module;
  }

  @Override
  public Tracker get() {
    return provideTracker(module);
  }

  public static TrackerModule_ProvideTrackerFactory create(TrackerModule module) {
    return new TrackerModule_ProvideTrackerFactory(module);
  }

  /**
   * A null from module.provideTracker() fails here with a NullPointerException instead of reaching
   * the object being injected.
   */
  public static Tracker provideTracker(TrackerModule module) {
    return Preconditions.checkNotNull(
        module.provideTracker(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
