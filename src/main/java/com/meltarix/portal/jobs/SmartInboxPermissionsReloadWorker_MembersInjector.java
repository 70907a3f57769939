/*
 * Fills the permission store and preferences fields of a SmartInboxPermissionsReloadWorker.
 * injectMembers pulls one value from each provider per call and stores it through the matching
 * static setter; the setters work on their own too when a value is already at hand.
 */
package com.meltarix.portal.jobs;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SmartInboxPermissionsReloadWorker_MembersInjector implements MembersInjector<SmartInboxPermissionsReloadWorker> {
  private final Provider<SmartInboxPermissionStore> smartInboxPermissionStoreProvider;

  private final Provider<Preferences> preferencesProvider;

  /**
   * Only stores the providers; no value is requested at construction.
   */
  public SmartInboxPermissionsReloadWorker_MembersInjector(
      Provider<SmartInboxPermissionStore> smartInboxPermissionStoreProvider,
      Provider<Preferences> preferencesProvider) {
    this.smartInboxPermissionStoreProvider = smartInboxPermissionStoreProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<SmartInboxPermissionsReloadWorker> create(
      Provider<SmartInboxPermissionStore> smartInboxPermissionStoreProvider,
      Provider<Preferences> preferencesProvider) {
    return new SmartInboxPermissionsReloadWorker_MembersInjector(smartInboxPermissionStoreProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(SmartInboxPermissionsReloadWorker instance) {
    // The permission store is set first; if its provider throws, preferences is left unset.
    injectSmartInboxPermissionStore(instance, smartInboxPermissionStoreProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectSmartInboxPermissionStore(SmartInboxPermissionsReloadWorker instance,
      SmartInboxPermissionStore smartInboxPermissionStore) {
    instance.smartInboxPermissionStore = smartInboxPermissionStore;
  }

  /**
   * Assigns the given preferences, null included, over any value the field held before.
   */
  public static void injectPreferences(SmartInboxPermissionsReloadWorker instance,
      Preferences preferences) {
    instance.preferences = preferences;
  }
}
