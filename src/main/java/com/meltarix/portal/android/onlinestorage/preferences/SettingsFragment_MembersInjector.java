/*
 * Fills the six @Inject fields of SettingsFragment for Dagger. One Provider per field is stored at
 * construction, and create builds the injector from them. injectMembers calls get on each provider
 * and assigns the result through the matching static inject method, in the order accountManager,
 * autobackupConfig, autoUploadManager, developmentConfig, tracker, hostApi. These methods write
 * the fragment's fields directly, so those fields must stay non-private and keep these names and
 * types.
 */
package com.meltarix.portal.android.onlinestorage.preferences;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.config.AutobackupConfig;
import com.meltarix.portal.android.onlinestorage.config.DevelopmentConfig;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds no state beyond the six providers, so one injector can serve any number of fragments.
 */
public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final Provider<OnlineStorageAccountManager> accountManagerProvider;

  private final Provider<AutobackupConfig> autobackupConfigProvider;

  private final Provider<AutoUploadManager> autoUploadManagerProvider;

  private final Provider<DevelopmentConfig> developmentConfigProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<HostApi> hostApiProvider;

  public SettingsFragment_MembersInjector(Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<AutobackupConfig> autobackupConfigProvider, Provider<AutoUploadManager> autoUploadManagerProvider,
      Provider<DevelopmentConfig> developmentConfigProvider, Provider<Tracker> trackerProvider,
      Provider<HostApi> hostApiProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.autobackupConfigProvider = autobackupConfigProvider;
    this.autoUploadManagerProvider = autoUploadManagerProvider;
    this.developmentConfigProvider = developmentConfigProvider;
    this.trackerProvider = trackerProvider;
    this.hostApiProvider = hostApiProvider;
  }

  public static MembersInjector<SettingsFragment> create(Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<AutobackupConfig> autobackupConfigProvider, Provider<AutoUploadManager> autoUploadManagerProvider,
      Provider<DevelopmentConfig> developmentConfigProvider, Provider<Tracker> trackerProvider,
      Provider<HostApi> hostApiProvider) {
    return new SettingsFragment_MembersInjector(accountManagerProvider, autobackupConfigProvider, autoUploadManagerProvider, developmentConfigProvider, trackerProvider, hostApiProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    // Each provider is asked once per injectMembers call. If one throws, the fields before it are
    // already assigned and the ones after it stay unassigned.
    injectAccountManager(instance, accountManagerProvider.get());
    injectAutobackupConfig(instance, autobackupConfigProvider.get());
    injectAutoUploadManager(instance, autoUploadManagerProvider.get());
    injectDevelopmentConfig(instance, developmentConfigProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectHostApi(instance, hostApiProvider.get());
  }

  /**
   * The static setters let code that already holds a dependency assign one field without a
   * provider. Each one overwrites whatever the field held before.
   */
  public static void injectAccountManager(SettingsFragment instance,
      OnlineStorageAccountManager accountManager) {
    instance.accountManager = accountManager;
  }

  public static void injectAutobackupConfig(SettingsFragment instance, AutobackupConfig autobackupConfig) {
    instance.autobackupConfig = autobackupConfig;
  }

  public static void injectAutoUploadManager(SettingsFragment instance, AutoUploadManager autoUploadManager) {
    instance.autoUploadManager = autoUploadManager;
  }

  public static void injectDevelopmentConfig(SettingsFragment instance,
      DevelopmentConfig developmentConfig) {
    instance.developmentConfig = developmentConfig;
  }

  public static void injectTracker(SettingsFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  /**
   * SettingsFragment uses this field for the help row title, while its account-management flag
   * comes from the component's own getHostApi call.
   */
  public static void injectHostApi(SettingsFragment instance, HostApi hostApi) {
    instance.hostApi = hostApi;
  }
}
