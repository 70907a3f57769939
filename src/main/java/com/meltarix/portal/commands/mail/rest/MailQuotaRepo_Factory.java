/*
 * Builds MailQuotaRepo objects for Dagger from a preferences provider and a communicator provider.
 * get() takes fresh values from both providers and calls the constructor each time, so the factory
 * never caches a repo itself. Any sharing comes from how the binding is scoped.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MailQuotaRepo_Factory implements Factory<MailQuotaRepo> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  public MailQuotaRepo_Factory(Provider<Preferences> preferencesProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    this.preferencesProvider = preferencesProvider;
    this.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  @Override
  public MailQuotaRepo get() {
    return new MailQuotaRepo(preferencesProvider.get(), mailCommunicatorProvider.get());
  }

  public static MailQuotaRepo_Factory create(Provider<Preferences> preferencesProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    return new MailQuotaRepo_Factory(preferencesProvider, mailCommunicatorProvider);
  }

  /** Proxies {@link MailQuotaRepo#MailQuotaRepo(Preferences, MailCommunicatorProvider)}. */
  public static MailQuotaRepo newInstance(Preferences preferences,
      MailCommunicatorProvider mailCommunicatorProvider) {
    // Takes both dependencies directly rather than through providers, for callers that already
    // hold them.
    return new MailQuotaRepo(preferences, mailCommunicatorProvider);
  }
}
