/*
 * Supplies a TimeProvider by calling the module's provideTimeProvider; get() forwards to the
 * static helper, which throws a NullPointerException if the module returns null.
 */
package com.meltarix.portal.android.mail.draftsync.di;

import com.meltarix.portal.android.mail.draftsync.helper.TimeProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DraftSyncInjectionModule_ProvideTimeProviderFactory implements Factory<TimeProvider> {
  private final DraftSyncInjectionModule module;

  public DraftSyncInjectionModule_ProvideTimeProviderFactory(DraftSyncInjectionModule module) {
    this.module = module;
  }

  @Override
  public TimeProvider get() {
    return provideTimeProvider(module);
  }

  public static DraftSyncInjectionModule_ProvideTimeProviderFactory create(
      DraftSyncInjectionModule module) {
    return new DraftSyncInjectionModule_ProvideTimeProviderFactory(module);
  }

  public static TimeProvider provideTimeProvider(DraftSyncInjectionModule instance) {
    // Each call reaches the module again, so whether callers share one TimeProvider or get a new
    // one each time is decided by the module.
    return Preconditions.checkNotNull(instance.provideTimeProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
