/*
 * Forwards to the module's adapter method, which takes no arguments, and refuses a null adapter.
 * The factory holds only the module and builds nothing itself. The component wraps it in
 * SingleCheck, so the adapter it returns to callers is the same instance the repository receives.
 */
package com.meltarix.portal.android.mail.trackandtrace.di;

import com.meltarix.portal.android.mail.trackandtrace.TrackAndTraceModuleAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrackAndTraceInjectionModule_ProvideTrackAndTraceModulesAdapterFactory implements Factory<TrackAndTraceModuleAdapter> {
  private final TrackAndTraceInjectionModule module;

  public TrackAndTraceInjectionModule_ProvideTrackAndTraceModulesAdapterFactory(TrackAndTraceInjectionModule module) {
    this.module = module;
  }

  @Override
  public TrackAndTraceModuleAdapter get() {
    // This goes to the module on every call; any reuse of the adapter comes from the caching
    // wrapper the component applies.
    return provideTrackAndTraceModulesAdapter(module);
  }

  public static TrackAndTraceInjectionModule_ProvideTrackAndTraceModulesAdapterFactory create(
      TrackAndTraceInjectionModule module) {
    return new TrackAndTraceInjectionModule_ProvideTrackAndTraceModulesAdapterFactory(module);
  }

  /**
   * A null adapter from the module throws NullPointerException with this message rather than being
   * passed on.
   */
  public static TrackAndTraceModuleAdapter provideTrackAndTraceModulesAdapter(
      TrackAndTraceInjectionModule instance) {
    return Preconditions.checkNotNull(
        instance.provideTrackAndTraceModulesAdapter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
