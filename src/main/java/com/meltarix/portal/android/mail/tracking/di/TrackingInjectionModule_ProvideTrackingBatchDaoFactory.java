/*
 * Supplies the TrackingBatchDao by taking a SharedPreferences instance from its provider and
 * passing it to TrackingInjectionModule.provideTrackingBatchDao. The preferences are fetched at
 * get time rather than stored here, so each DAO is built over whatever the provider returns on
 * that call.
 */
package com.meltarix.portal.android.mail.tracking.di;

import android.content.SharedPreferences;

import com.meltarix.portal.android.mail.tracking.helper.TrackingBatchDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TrackingInjectionModule_ProvideTrackingBatchDaoFactory implements Factory<TrackingBatchDao> {
  private final TrackingInjectionModule module;

  /**
   * Which preferences file this yields depends on how the provider is bound, not on this class.
   */
  private final Provider<SharedPreferences> batchedTrackingPrefsProvider;

  public TrackingInjectionModule_ProvideTrackingBatchDaoFactory(TrackingInjectionModule module,
      Provider<SharedPreferences> batchedTrackingPrefsProvider) {
    this.module = module;
    this.batchedTrackingPrefsProvider = batchedTrackingPrefsProvider;
  }

  @Override
  public TrackingBatchDao get() {
    // A new DAO comes from the module on every call, because this factory keeps no instance
    // between calls.
    return provideTrackingBatchDao(module, batchedTrackingPrefsProvider.get());
  }

  public static TrackingInjectionModule_ProvideTrackingBatchDaoFactory create(
      TrackingInjectionModule module, Provider<SharedPreferences> batchedTrackingPrefsProvider) {
    return new TrackingInjectionModule_ProvideTrackingBatchDaoFactory(module, batchedTrackingPrefsProvider);
  }

  public static TrackingBatchDao provideTrackingBatchDao(TrackingInjectionModule instance,
      SharedPreferences batchedTrackingPrefs) {
    // Only a null DAO is rejected, with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideTrackingBatchDao(batchedTrackingPrefs), "Cannot return null from a non-@Nullable @Provides method");
  }
}
