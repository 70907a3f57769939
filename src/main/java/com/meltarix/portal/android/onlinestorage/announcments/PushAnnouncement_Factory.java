/*
 * Dagger factory for PushAnnouncement: each get() reads AppSettingsPreferences from its provider
 * and builds a new PushAnnouncement with it through newInstance, while create wraps a provider
 * into a factory.
 */
package com.meltarix.portal.android.onlinestorage.announcments;

import com.meltarix.portal.android.onlinestorage.config.AppSettingsPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PushAnnouncement_Factory implements Factory<PushAnnouncement> {
  private final Provider<AppSettingsPreferences> prefsProvider;

  public PushAnnouncement_Factory(Provider<AppSettingsPreferences> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  @Override
  public PushAnnouncement get() {
    return newInstance(prefsProvider.get());
  }

  public static PushAnnouncement_Factory create(Provider<AppSettingsPreferences> prefsProvider) {
    return new PushAnnouncement_Factory(prefsProvider);
  }

  public static PushAnnouncement newInstance(AppSettingsPreferences prefs) {
    return new PushAnnouncement(prefs);
  }
}
