/*
 * Builds a TrackerStore by passing SharedPreferences to TrackerModule.provideTrackerStore. The
 * preferences are resolved from their provider on each get() call. The module's result is
 * null-checked before it is returned, so injecting a TrackerStore fails loudly instead of yielding
 * null.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import android.content.SharedPreferences;

import com.meltarix.portal.android.onlinestorage.tracking.TrackerStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TrackerModule_ProvideTrackerStoreFactory implements Factory<TrackerStore> {
  private final TrackerModule module;

  /**
   * Source of the SharedPreferences handed to the module; it is not read until get() runs.
   */
  private final Provider<SharedPreferences> preferencesProvider;

  public TrackerModule_ProvideTrackerStoreFactory(
      TrackerModule module, Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public TrackerStore get() {
    return provideTrackerStore(module, preferencesProvider.get());
  }

  public static TrackerModule_ProvideTrackerStoreFactory create(
      TrackerModule module, Provider<SharedPreferences> preferencesProvider) {
    return new TrackerModule_ProvideTrackerStoreFactory(module, preferencesProvider);
  }

  /**
   * Callable directly with a module and preferences; the null check throws with the fixed message.
   */
  public static TrackerStore provideTrackerStore(
      TrackerModule instance, SharedPreferences preferences) {
    return Preconditions.checkNotNull(
        instance.provideTrackerStore(preferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
