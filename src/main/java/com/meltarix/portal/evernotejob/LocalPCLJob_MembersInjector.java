/*
 * Dagger members injector that fills three fields of a constructed LocalPCLJob: preferences,
 * notificationChannelManager and playStoreAvailabilityHelper. The constructor and the static
 * create() only store the three providers. Nothing is resolved until injectMembers, which fetches
 * one value from each provider and hands it to the matching static setter.
 */
package com.meltarix.portal.evernotejob;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.notifications.NotificationChannelManager;
import com.meltarix.portal.push.PlayStoreAvailabilityHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocalPCLJob_MembersInjector implements MembersInjector<LocalPCLJob> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<NotificationChannelManager> notificationChannelManagerProvider;

  private final Provider<PlayStoreAvailabilityHelper> playStoreAvailabilityHelperProvider;

  /**
   * The providers are kept rather than their values, so each injection resolves its dependencies
   * at the moment it happens.
   */
  public LocalPCLJob_MembersInjector(
      Provider<Preferences> preferencesProvider,
      Provider<NotificationChannelManager> notificationChannelManagerProvider,
      Provider<PlayStoreAvailabilityHelper> playStoreAvailabilityHelperProvider) {
    this.preferencesProvider = preferencesProvider;
    this.notificationChannelManagerProvider = notificationChannelManagerProvider;
    this.playStoreAvailabilityHelperProvider = playStoreAvailabilityHelperProvider;
  }

  public static MembersInjector<LocalPCLJob> create(
      Provider<Preferences> preferencesProvider,
      Provider<NotificationChannelManager> notificationChannelManagerProvider,
      Provider<PlayStoreAvailabilityHelper> playStoreAvailabilityHelperProvider) {
    return new LocalPCLJob_MembersInjector(preferencesProvider, notificationChannelManagerProvider, playStoreAvailabilityHelperProvider);
  }

  @Override
  public void injectMembers(LocalPCLJob instance) {
    // Fields are filled in declaration order, preferences first; if a provider throws, the fields
    // after it are left unset.
    injectPreferences(instance, preferencesProvider.get());
    injectNotificationChannelManager(instance, notificationChannelManagerProvider.get());
    injectPlayStoreAvailabilityHelper(instance, playStoreAvailabilityHelperProvider.get());
  }

  /**
   * Each static setter can also be called on its own, for example to place a specific Preferences
   * in the job, and performs a plain field assignment.
   */
  public static void injectPreferences(LocalPCLJob instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectNotificationChannelManager(LocalPCLJob instance,
      NotificationChannelManager notificationChannelManager) {
    instance.notificationChannelManager = notificationChannelManager;
  }

  public static void injectPlayStoreAvailabilityHelper(LocalPCLJob instance,
      PlayStoreAvailabilityHelper playStoreAvailabilityHelper) {
    instance.playStoreAvailabilityHelper = playStoreAvailabilityHelper;
  }
}
