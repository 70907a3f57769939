/*
 * Sets the context and preferences fields of an existing NotificationChannelManager. injectMembers
 * pulls one value from each provider and passes it to the matching static method, which assigns
 * the field directly. NotificationChannelManager_Factory calls the static methods right after
 * construction.
 */
package com.meltarix.portal.notifications;

import android.content.Context;

import com.meltarix.portal.account.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationChannelManager_MembersInjector implements MembersInjector<NotificationChannelManager> {
  private final Provider<Context> contextProvider;

  private final Provider<Preferences> preferencesProvider;

  public NotificationChannelManager_MembersInjector(Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<NotificationChannelManager> create(
      Provider<Context> contextProvider, Provider<Preferences> preferencesProvider) {
    return new NotificationChannelManager_MembersInjector(contextProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(NotificationChannelManager instance) {
    // Context is set before preferences. Changing context here does not refresh the
    // NotificationManager the manager obtained in its constructor.
    injectContext(instance, contextProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectContext(NotificationChannelManager instance, Context context) {
    // Direct field write, so the field must be visible from this package. Any earlier value is
    // overwritten.
    instance.context = context;
  }

  public static void injectPreferences(NotificationChannelManager instance,
      Preferences preferences) {
    instance.preferences = preferences;
  }
}
