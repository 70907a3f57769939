/*
 * Injects the two fields of PublicKeySearchDialogFragment from Dagger providers. injectMembers
 * calls get() on each provider and writes the result through the static setters injectPreferences
 * and injectMailCommunicatorProvider, which can also be called directly.
 */
package com.meltarix.portal.ui.pgp.keychain;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PublicKeySearchDialogFragment_MembersInjector implements MembersInjector<PublicKeySearchDialogFragment> {
  private final Provider<Preferences> preferencesProvider;

  /**
   * A Provider wrapping a MailCommunicatorProvider, so get() yields the MailCommunicatorProvider
   * object the fragment uses.
   */
  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  public PublicKeySearchDialogFragment_MembersInjector(Provider<Preferences> preferencesProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    this.preferencesProvider = preferencesProvider;
    this.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  public static MembersInjector<PublicKeySearchDialogFragment> create(
      Provider<Preferences> preferencesProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    return new PublicKeySearchDialogFragment_MembersInjector(preferencesProvider, mailCommunicatorProvider);
  }

  /**
   * The two setters write independent fields, so their order does not matter.
   */
  @Override
  public void injectMembers(PublicKeySearchDialogFragment instance) {
    injectPreferences(instance, preferencesProvider.get());
    injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
  }

  public static void injectPreferences(PublicKeySearchDialogFragment instance,
      Preferences preferences) {
    // Plain field write with no null check.
    instance.preferences = preferences;
  }

  public static void injectMailCommunicatorProvider(PublicKeySearchDialogFragment instance,
      MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }
}
