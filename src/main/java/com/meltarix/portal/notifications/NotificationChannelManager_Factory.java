/*
 * Provides NotificationChannelManager instances to the dependency graph. get creates the manager
 * through its no-argument constructor and then sets context and preferences from this factory's
 * providers, using the static methods of NotificationChannelManager_MembersInjector.
 */
package com.meltarix.portal.notifications;

import android.content.Context;

import com.meltarix.portal.account.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationChannelManager_Factory implements Factory<NotificationChannelManager> {
  private final Provider<Context> contextProvider;

  private final Provider<Preferences> preferencesProvider;

  public NotificationChannelManager_Factory(Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public NotificationChannelManager get() {
    // The constructor already injects itself through the application component and fetches the
    // NotificationManager from that context.
    NotificationChannelManager instance = newInstance();
    // These assignments replace the fields the constructor filled. The NotificationManager fetched
    // during construction is not fetched again.
    NotificationChannelManager_MembersInjector.injectContext(instance, contextProvider.get());
    NotificationChannelManager_MembersInjector.injectPreferences(instance, preferencesProvider.get());
    return instance;
  }

  public static NotificationChannelManager_Factory create(Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider) {
    return new NotificationChannelManager_Factory(contextProvider, preferencesProvider);
  }

  /**
   * Builds the manager without setting fields from providers; it relies only on the component
   * injection done inside the constructor.
   */
  public static NotificationChannelManager newInstance() {
    return new NotificationChannelManager();
  }
}
