/*
 * Fills the injected fields of an existing RESTStore. The constructor keeps one provider per
 * field. injectMembers takes a value from each provider and passes it to the matching static
 * setter, which assigns the field directly. The static setters can also be called alone to set a
 * single field.
 */
package com.meltarix.portal.core.restmail;

import android.content.Context;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RESTStore_MembersInjector implements MembersInjector<RESTStore> {
  /**
   * Each provider is read only in injectMembers, which calls get() once per field on every
   * injection.
   */
  private final Provider<Context> applicationContextProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  public RESTStore_MembersInjector(
      Provider<Context> applicationContextProvider,
      Provider<Preferences> preferencesProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.preferencesProvider = preferencesProvider;
    this.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  /**
   * Static factory that only forwards its three providers to the constructor.
   */
  public static MembersInjector<RESTStore> create(
      Provider<Context> applicationContextProvider,
      Provider<Preferences> preferencesProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    return new RESTStore_MembersInjector(
        applicationContextProvider, preferencesProvider, mailCommunicatorProvider);
  }

  @Override
  public void injectMembers(RESTStore instance) {
    // Fields are set in the order context, preferences, communicator provider, so an exception
    // from one provider leaves the later fields unset.
    injectApplicationContext(instance, applicationContextProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
  }

  public static void injectApplicationContext(RESTStore instance, Context applicationContext) {
    // Assigns the field directly, so RESTStore must keep these fields visible to this package.
    instance.applicationContext = applicationContext;
  }

  public static void injectPreferences(RESTStore instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectMailCommunicatorProvider(RESTStore instance, MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }
}
