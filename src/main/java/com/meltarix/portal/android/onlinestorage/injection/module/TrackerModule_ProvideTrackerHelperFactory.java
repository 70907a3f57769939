/*
 * Provides the Tracker from TrackerModule.provideTrackerHelper, which takes no inputs, so the
 * factory holds only the module. Every get() delegates to the static method, which throws a
 * NullPointerException if the module returns null.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import com.meltarix.portal.android.onlinestorage.tracking.Tracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrackerModule_ProvideTrackerHelperFactory implements Factory<Tracker> {
  private final TrackerModule module;

  public TrackerModule_ProvideTrackerHelperFactory(TrackerModule module) {
    this.module = module;
  }

  @Override
  public Tracker get() {
    return provideTrackerHelper(module);
  }

  public static TrackerModule_ProvideTrackerHelperFactory create(TrackerModule module) {
    return new TrackerModule_ProvideTrackerHelperFactory(module);
  }

  public static Tracker provideTrackerHelper(TrackerModule instance) {
    return Preconditions.checkNotNull(instance.provideTrackerHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
