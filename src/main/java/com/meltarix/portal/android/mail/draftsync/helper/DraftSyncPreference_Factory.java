/*
 * Wraps a SharedPreferences provider so the graph can produce DraftSyncPreference objects. get()
 * resolves the preferences and hands them to the constructor, and newInstance() does the same with
 * a preferences object supplied by the caller.
 */
package com.meltarix.portal.android.mail.draftsync.helper;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DraftSyncPreference_Factory implements Factory<DraftSyncPreference> {
  private final Provider<SharedPreferences> preferencesProvider;

  public DraftSyncPreference_Factory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public DraftSyncPreference get() {
    // Each call yields a distinct DraftSyncPreference, even if the provider returns the same
    // preferences object.
    return new DraftSyncPreference(preferencesProvider.get());
  }

  public static DraftSyncPreference_Factory create(
      Provider<SharedPreferences> preferencesProvider) {
    return new DraftSyncPreference_Factory(preferencesProvider);
  }

  public static DraftSyncPreference newInstance(SharedPreferences preferences) {
    return new DraftSyncPreference(preferences);
  }
}
