/*
 * Supplies a TrackAndTraceRepo to a Dagger graph by calling the stored module's
 * provideTrackAndTraceRepo, which takes no inputs, and null-checking what it returns.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.android.mail.trackandtrace.TrackAndTraceRepo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrackAndTraceModule_ProvideTrackAndTraceRepoFactory implements Factory<TrackAndTraceRepo> {
  private final TrackAndTraceModule module;

  public TrackAndTraceModule_ProvideTrackAndTraceRepoFactory(TrackAndTraceModule module) {
    this.module = module;
  }

  @Override
  public TrackAndTraceRepo get() {
    return provideTrackAndTraceRepo(module);
  }

  public static TrackAndTraceModule_ProvideTrackAndTraceRepoFactory create(TrackAndTraceModule module) {
    return new TrackAndTraceModule_ProvideTrackAndTraceRepoFactory(module);
  }

  public static TrackAndTraceRepo provideTrackAndTraceRepo(TrackAndTraceModule instance) {
    // A null repository from the module throws NullPointerException with this message. get() keeps
    // no cache, so each call reaches the module again.
    return Preconditions.checkNotNull(instance.provideTrackAndTraceRepo(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
