/*
 * Injects the three fields GetInterceptionUrlCommand needs, holding one Provider for each and
 * drawing a value from every one on each injectMembers call. The static setters write the
 * command's fields that are not private directly and can also be used one at a time.
 */
package com.meltarix.portal.commands.ads;

import android.content.Context;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GetInterceptionUrlCommand_MembersInjector implements MembersInjector<GetInterceptionUrlCommand> {
  /**
   * A Provider of MailCommunicatorProvider; the value from get() is what the command later asks
   * for a communicator by account uuid.
   */
  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<Context> contextProvider;

  public GetInterceptionUrlCommand_MembersInjector(
      Provider<MailCommunicatorProvider> mailCommunicatorProvider,
      Provider<Preferences> preferencesProvider, Provider<Context> contextProvider) {
    this.mailCommunicatorProvider = mailCommunicatorProvider;
    this.preferencesProvider = preferencesProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<GetInterceptionUrlCommand> create(
      Provider<MailCommunicatorProvider> mailCommunicatorProvider,
      Provider<Preferences> preferencesProvider, Provider<Context> contextProvider) {
    return new GetInterceptionUrlCommand_MembersInjector(mailCommunicatorProvider, preferencesProvider, contextProvider);
  }

  /**
   * Order is mail communicator provider, preferences, then context. An exception from one get()
   * leaves the fields after it unset.
   */
  @Override
  public void injectMembers(GetInterceptionUrlCommand instance) {
    injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectContext(instance, contextProvider.get());
  }

  public static void injectMailCommunicatorProvider(GetInterceptionUrlCommand instance,
      MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  public static void injectPreferences(GetInterceptionUrlCommand instance,
      Preferences preferences) {
    instance.preferences = preferences;
  }

  /**
   * Stores the Context the command later passes to the one-time token provider and to the Android
   * account lookup.
   */
  public static void injectContext(GetInterceptionUrlCommand instance, Context context) {
    instance.context = context;
  }
}
