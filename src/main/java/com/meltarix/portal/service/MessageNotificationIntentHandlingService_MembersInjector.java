/*
 * Dagger MembersInjector that fills the seven @Inject fields of
 * MessageNotificationIntentHandlingService. It holds one Provider per field. injectMembers asks
 * each provider for a value and assigns it through the matching static helper. The fields are
 * package-private, so these helpers in the same package can assign them directly.
 */
package com.meltarix.portal.service;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.ads.inboxad.GoogleInboxAdLoader;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.notifications.launcher.LauncherBadge;
import com.meltarix.portal.notifications.message.MessageNotificationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageNotificationIntentHandlingService_MembersInjector implements MembersInjector<MessageNotificationIntentHandlingService> {
  /**
   * Providers are stored instead of values. get() runs again on every injectMembers call, so the
   * scope of each binding decides whether service instances share an object.
   */
  private final Provider<Preferences> prefsProvider;

  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<LauncherBadge> launcherBadgeProvider;

  private final Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;

  private final Provider<GoogleInboxAdLoader> googleInboxAdLoaderProvider;

  private final Provider<MessageNotificationManager> messageNotificationManagerProvider;

  /**
   * No provider is checked for null here; a null provider fails only when injectMembers calls
   * get() on it.
   */
  public MessageNotificationIntentHandlingService_MembersInjector(
      Provider<Preferences> prefsProvider, Provider<Tracker> trackerHelperProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<LauncherBadge> launcherBadgeProvider,
      Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider,
      Provider<GoogleInboxAdLoader> googleInboxAdLoaderProvider,
      Provider<MessageNotificationManager> messageNotificationManagerProvider) {
    this.prefsProvider = prefsProvider;
    this.trackerHelperProvider = trackerHelperProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.launcherBadgeProvider = launcherBadgeProvider;
    this.persistentCommandEnqueuerProvider = persistentCommandEnqueuerProvider;
    this.googleInboxAdLoaderProvider = googleInboxAdLoaderProvider;
    this.messageNotificationManagerProvider = messageNotificationManagerProvider;
  }

  /**
   * Static factory that does the same as the constructor, with the parameters in the same order.
   */
  public static MembersInjector<MessageNotificationIntentHandlingService> create(
      Provider<Preferences> prefsProvider, Provider<Tracker> trackerHelperProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<LauncherBadge> launcherBadgeProvider,
      Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider,
      Provider<GoogleInboxAdLoader> googleInboxAdLoaderProvider,
      Provider<MessageNotificationManager> messageNotificationManagerProvider) {
    return new MessageNotificationIntentHandlingService_MembersInjector(prefsProvider, trackerHelperProvider, mailProviderClientProvider, launcherBadgeProvider, persistentCommandEnqueuerProvider, googleInboxAdLoaderProvider, messageNotificationManagerProvider);
  }

  @Override
  public void injectMembers(MessageNotificationIntentHandlingService instance) {
    // Each field is set in turn from its provider, and get() may build that dependency at this
    // point. If one get() throws, the fields already set stay set and the later ones stay unset.
    injectPrefs(instance, prefsProvider.get());
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectLauncherBadge(instance, launcherBadgeProvider.get());
    injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
    injectGoogleInboxAdLoader(instance, googleInboxAdLoaderProvider.get());
    injectMessageNotificationManager(instance, messageNotificationManagerProvider.get());
  }

  /**
   * These static helpers set a single field without an injector instance, so a caller that already
   * holds a value can assign it directly.
   */
  public static void injectPrefs(MessageNotificationIntentHandlingService instance, Preferences prefs) {
    instance.prefs = prefs;
  }

  /**
   * Assigns the Tracker field that the service reads when it records notification events.
   */
  public static void injectTrackerHelper(MessageNotificationIntentHandlingService instance,
      Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  /**
   * Assigns the mail provider client used when a notification is dismissed.
   */
  public static void injectMailProviderClient(MessageNotificationIntentHandlingService instance,
      MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  /**
   * Assigns the launcher badge, which every message action resets.
   */
  public static void injectLauncherBadge(MessageNotificationIntentHandlingService instance,
      LauncherBadge launcherBadge) {
    instance.launcherBadge = launcherBadge;
  }

  /**
   * Assigns the enqueuer used by the delete and mark-read actions.
   */
  public static void injectPersistentCommandEnqueuer(
      MessageNotificationIntentHandlingService instance,
      PersistentCommandEnqueuer persistentCommandEnqueuer) {
    instance.persistentCommandEnqueuer = persistentCommandEnqueuer;
  }

  /**
   * Assigns the ad loader used when the mail list is opened.
   */
  public static void injectGoogleInboxAdLoader(MessageNotificationIntentHandlingService instance,
      GoogleInboxAdLoader googleInboxAdLoader) {
    instance.googleInboxAdLoader = googleInboxAdLoader;
  }

  /**
   * Assigns the manager used to update the group summary notification.
   */
  public static void injectMessageNotificationManager(
      MessageNotificationIntentHandlingService instance,
      MessageNotificationManager messageNotificationManager) {
    instance.messageNotificationManager = messageNotificationManager;
  }
}
