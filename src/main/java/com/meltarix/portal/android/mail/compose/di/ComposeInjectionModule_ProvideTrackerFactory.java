/*
 * Exposes the Tracker from ComposeInjectionModule.provideTracker() as a Dagger Factory, sending
 * every get() to the static provideTracker.
 */
package com.meltarix.portal.android.mail.compose.di;

import com.meltarix.portal.android.mail.tracking.Tracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ComposeInjectionModule_ProvideTrackerFactory implements Factory<Tracker> {
  private final ComposeInjectionModule module;

  public ComposeInjectionModule_ProvideTrackerFactory(ComposeInjectionModule module) {
    this.module = module;
  }

  @Override
  public Tracker get() {
    return provideTracker(module);
  }

  public static ComposeInjectionModule_ProvideTrackerFactory create(ComposeInjectionModule module) {
    return new ComposeInjectionModule_ProvideTrackerFactory(module);
  }

  public static Tracker provideTracker(ComposeInjectionModule instance) {
    // checkNotNull returns the module's Tracker unchanged when it is non-null and throws
    // NullPointerException with this message when it is null.
    return Preconditions.checkNotNull(instance.provideTracker(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
