/*
 * Supplies MessageNotificationManager instances to Dagger. It holds six providers, one for each
 * constructor dependency. Each get() call resolves all of them in constructor order and builds a
 * new manager through newInstance. create wraps the providers into a factory, and newInstance
 * builds a manager directly from dependencies that are already available. The only state kept here
 * is the provider references.
 */
package com.meltarix.portal.notifications.message;

import android.content.Context;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.notifications.BaseNotificationBuilder;
import com.meltarix.portal.notifications.launcher.LauncherBadge;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessageNotificationManager_Factory implements Factory<MessageNotificationManager> {
  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<LauncherBadge> launcherBadgeProvider;

  private final Provider<BaseNotificationBuilder> baseNotificationBuilderProvider;

  private final Provider<Context> contextProvider;

  /**
   * The MessageNotificationBuilder provider may itself be backed by
   * MessageNotificationBuilder_Factory, so each get() here can also trigger that factory's get().
   */
  private final Provider<MessageNotificationBuilder> messageNotificationBuilderProvider;

  public MessageNotificationManager_Factory(Provider<MailProviderClient> mailProviderClientProvider,
      Provider<Preferences> preferencesProvider, Provider<LauncherBadge> launcherBadgeProvider,
      Provider<BaseNotificationBuilder> baseNotificationBuilderProvider,
      Provider<Context> contextProvider,
      Provider<MessageNotificationBuilder> messageNotificationBuilderProvider) {
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.preferencesProvider = preferencesProvider;
    this.launcherBadgeProvider = launcherBadgeProvider;
    this.baseNotificationBuilderProvider = baseNotificationBuilderProvider;
    this.contextProvider = contextProvider;
    this.messageNotificationBuilderProvider = messageNotificationBuilderProvider;
  }

  @Override
  public MessageNotificationManager get() {
    // Every call constructs a new manager. The providers are resolved at this point rather than
    // when the factory is created, and in the same order as newInstance's parameters.
    return newInstance(mailProviderClientProvider.get(), preferencesProvider.get(), launcherBadgeProvider.get(), baseNotificationBuilderProvider.get(), contextProvider.get(), messageNotificationBuilderProvider.get());
  }

  public static MessageNotificationManager_Factory create(
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<Preferences> preferencesProvider, Provider<LauncherBadge> launcherBadgeProvider,
      Provider<BaseNotificationBuilder> baseNotificationBuilderProvider,
      Provider<Context> contextProvider,
      Provider<MessageNotificationBuilder> messageNotificationBuilderProvider) {
    return new MessageNotificationManager_Factory(mailProviderClientProvider, preferencesProvider, launcherBadgeProvider, baseNotificationBuilderProvider, contextProvider, messageNotificationBuilderProvider);
  }

  /**
   * The argument order matches MessageNotificationManager's injected constructor. If that
   * constructor changes, this method and get() must change with it, or the factory will no longer
   * compile.
   */
  public static MessageNotificationManager newInstance(MailProviderClient mailProviderClient,
      Preferences preferences, LauncherBadge launcherBadge,
      BaseNotificationBuilder baseNotificationBuilder, Context context,
      MessageNotificationBuilder messageNotificationBuilder) {
    return new MessageNotificationManager(mailProviderClient, preferences, launcherBadge, baseNotificationBuilder, context, messageNotificationBuilder);
  }
}
