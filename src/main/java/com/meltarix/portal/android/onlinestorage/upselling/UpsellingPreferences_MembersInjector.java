/*
 * Fills an UpsellingPreferences with its shared preferences and upselling config. Each value is
 * drawn from its provider on every injectMembers call and written by a static setter.
 */
package com.meltarix.portal.android.onlinestorage.upselling;

import android.content.SharedPreferences;

import com.meltarix.portal.android.onlinestorage.config.UpsellingConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UpsellingPreferences_MembersInjector
    implements MembersInjector<UpsellingPreferences> {
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<UpsellingConfig> upsellingConfigProvider;

  public UpsellingPreferences_MembersInjector(Provider<SharedPreferences> preferencesProvider,
      Provider<UpsellingConfig> upsellingConfigProvider) {
    this.preferencesProvider = preferencesProvider;
    this.upsellingConfigProvider = upsellingConfigProvider;
  }

  /**
   * Only forwards to the constructor.
   */
  public static MembersInjector<UpsellingPreferences> create(
      Provider<SharedPreferences> preferencesProvider,
      Provider<UpsellingConfig> upsellingConfigProvider) {
    return new UpsellingPreferences_MembersInjector(preferencesProvider, upsellingConfigProvider);
  }

  @Override
  public void injectMembers(UpsellingPreferences instance) {
    // Preferences are set before the config. Both must be present before UpsellingPreferences
    // methods run, since each one reads the preferences and most also read the config.
    injectPreferences(instance, preferencesProvider.get());
    injectUpsellingConfig(instance, upsellingConfigProvider.get());
  }

  /**
   * Can be called on its own to set just this field without a provider.
   */
  public static void injectPreferences(UpsellingPreferences instance,
      SharedPreferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectUpsellingConfig(UpsellingPreferences instance,
      UpsellingConfig upsellingConfig) {
    instance.upsellingConfig = upsellingConfig;
  }
}
