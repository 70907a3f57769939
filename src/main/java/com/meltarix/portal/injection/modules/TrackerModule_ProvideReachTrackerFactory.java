/*
 * Supplies a ReachTracker to a Dagger graph by calling the stored module's provideReachTracker
 * with no arguments and rejecting a null result.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.android.mail.tracking.ReachTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrackerModule_ProvideReachTrackerFactory implements Factory<ReachTracker> {
  private final TrackerModule module;

  public TrackerModule_ProvideReachTrackerFactory(TrackerModule module) {
    this.module = module;
  }

  @Override
  public ReachTracker get() {
    return provideReachTracker(module);
  }

  public static TrackerModule_ProvideReachTrackerFactory create(TrackerModule module) {
    return new TrackerModule_ProvideReachTrackerFactory(module);
  }

  public static ReachTracker provideReachTracker(TrackerModule instance) {
    // Each get() calls the module again; a null return throws NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(instance.provideReachTracker(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
