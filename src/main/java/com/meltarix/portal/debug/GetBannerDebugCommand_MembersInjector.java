/*
 * Injects three fields of a GetBannerDebugCommand, the communicator provider, the context and the
 * preferences, each taken from its own provider. injectMembers reads the three providers in a
 * fixed order and passes each value to a static setter that assigns the field directly. Because
 * the setters are public and static, one field can also be set on its own.
 */
package com.meltarix.portal.debug;

import android.content.Context;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GetBannerDebugCommand_MembersInjector implements MembersInjector<GetBannerDebugCommand> {
  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  private final Provider<Context> contextProvider;

  private final Provider<Preferences> preferencesProvider;

  public GetBannerDebugCommand_MembersInjector(Provider<MailCommunicatorProvider> mailCommunicatorProvider,
      Provider<Context> contextProvider, Provider<Preferences> preferencesProvider) {
    this.mailCommunicatorProvider = mailCommunicatorProvider;
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<GetBannerDebugCommand> create(
      Provider<MailCommunicatorProvider> mailCommunicatorProvider, Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider) {
    return new GetBannerDebugCommand_MembersInjector(mailCommunicatorProvider, contextProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(GetBannerDebugCommand instance) {
    // Each provider is asked anew on every call; a provider that throws leaves the fields after it
    // unset.
    injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
    injectContext(instance, contextProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectMailCommunicatorProvider(GetBannerDebugCommand instance,
      MailCommunicatorProvider mailCommunicatorProvider) {
    // These setters can assign the command's fields from here because the fields have no access
    // modifier and both classes share this package.
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  public static void injectContext(GetBannerDebugCommand instance, Context context) {
    instance.context = context;
  }

  public static void injectPreferences(GetBannerDebugCommand instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
