/*
 * Dagger members injector that sets the mailCommunicatorProvider and preferences fields on a
 * constructed PacsRequestJob. The job's field named mailCommunicatorProvider holds a
 * MailCommunicatorProvider instance, while the injector's own field of the same name is the Dagger
 * Provider that supplies it.
 */
package com.meltarix.portal.evernotejob;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PacsRequestJob_MembersInjector implements MembersInjector<PacsRequestJob> {
  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  private final Provider<Preferences> preferencesProvider;

  /**
   * Stores the providers only; nothing is fetched until injectMembers.
   */
  public PacsRequestJob_MembersInjector(Provider<MailCommunicatorProvider> mailCommunicatorProvider,
      Provider<Preferences> preferencesProvider) {
    this.mailCommunicatorProvider = mailCommunicatorProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<PacsRequestJob> create(
      Provider<MailCommunicatorProvider> mailCommunicatorProvider,
      Provider<Preferences> preferencesProvider) {
    return new PacsRequestJob_MembersInjector(mailCommunicatorProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(PacsRequestJob instance) {
    // Sets the communicator first, then preferences, with one provider call each per job.
    injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectMailCommunicatorProvider(PacsRequestJob instance,
      MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  /**
   * Plain assignment; calling it again replaces the earlier value.
   */
  public static void injectPreferences(PacsRequestJob instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
