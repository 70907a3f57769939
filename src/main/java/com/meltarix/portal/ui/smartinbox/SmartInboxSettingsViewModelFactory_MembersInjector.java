/*
 * Fills four fields of an existing SmartInboxSettingsViewModelFactory from stored providers:
 * preferences, trackerHelper, smartInboxPermissionStore and networkWatcherWrapper. These values
 * reach the target through field writes after it has been constructed, not through its constructor
 * arguments. injectMembers fetches each provider in field order and writes the value through a
 * static inject method, which can also be called on its own.
 */
package com.meltarix.portal.ui.smartinbox;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.helper.NetworkWatcherWrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SmartInboxSettingsViewModelFactory_MembersInjector implements MembersInjector<SmartInboxSettingsViewModelFactory> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<Tracker> trackerHelperProvider;

  /**
   * When backed by SmartInboxPermissionStore_Factory, every injection creates a new store. That
   * store also gets its own network handler when the handler comes from
   * SmartInboxPermissionNetworkHandler_Factory.
   */
  private final Provider<SmartInboxPermissionStore> smartInboxPermissionStoreProvider;

  private final Provider<NetworkWatcherWrapper> networkWatcherWrapperProvider;

  public SmartInboxSettingsViewModelFactory_MembersInjector(
      Provider<Preferences> preferencesProvider, Provider<Tracker> trackerHelperProvider,
      Provider<SmartInboxPermissionStore> smartInboxPermissionStoreProvider,
      Provider<NetworkWatcherWrapper> networkWatcherWrapperProvider) {
    this.preferencesProvider = preferencesProvider;
    this.trackerHelperProvider = trackerHelperProvider;
    this.smartInboxPermissionStoreProvider = smartInboxPermissionStoreProvider;
    this.networkWatcherWrapperProvider = networkWatcherWrapperProvider;
  }

  public static MembersInjector<SmartInboxSettingsViewModelFactory> create(
      Provider<Preferences> preferencesProvider, Provider<Tracker> trackerHelperProvider,
      Provider<SmartInboxPermissionStore> smartInboxPermissionStoreProvider,
      Provider<NetworkWatcherWrapper> networkWatcherWrapperProvider) {
    return new SmartInboxSettingsViewModelFactory_MembersInjector(preferencesProvider, trackerHelperProvider, smartInboxPermissionStoreProvider, networkWatcherWrapperProvider);
  }

  @Override
  public void injectMembers(SmartInboxSettingsViewModelFactory instance) {
    // Preferences is written first, before the store. A failure while fetching the store or the
    // network watcher therefore leaves preferences and trackerHelper already set.
    injectPreferences(instance, preferencesProvider.get());
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectSmartInboxPermissionStore(instance, smartInboxPermissionStoreProvider.get());
    injectNetworkWatcherWrapper(instance, networkWatcherWrapperProvider.get());
  }

  public static void injectPreferences(SmartInboxSettingsViewModelFactory instance,
      Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectTrackerHelper(SmartInboxSettingsViewModelFactory instance,
      Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectSmartInboxPermissionStore(
      SmartInboxSettingsViewModelFactory instance,
      SmartInboxPermissionStore smartInboxPermissionStore) {
    instance.smartInboxPermissionStore = smartInboxPermissionStore;
  }

  public static void injectNetworkWatcherWrapper(SmartInboxSettingsViewModelFactory instance,
      NetworkWatcherWrapper networkWatcherWrapper) {
    // Direct assignment requires networkWatcherWrapper to be non-private and reachable from this
    // package.
    instance.networkWatcherWrapper = networkWatcherWrapper;
  }
}
