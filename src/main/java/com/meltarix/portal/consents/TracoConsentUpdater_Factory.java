/*
 * Dagger factory for TracoConsentUpdater, which takes a MailCommunicatorProvider, a ConsentStorage
 * and Preferences. get() pulls one value from each of the three providers and constructs a fresh
 * updater on every call, create wraps the providers in a factory, and newInstance constructs
 * directly from values the caller already holds.
 */
package com.meltarix.portal.consents;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TracoConsentUpdater_Factory implements Factory<TracoConsentUpdater> {
  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  private final Provider<ConsentStorage> consentStorageProvider;

  private final Provider<Preferences> preferencesProvider;

  public TracoConsentUpdater_Factory(
      Provider<MailCommunicatorProvider> mailCommunicatorProvider,
      Provider<ConsentStorage> consentStorageProvider,
      Provider<Preferences> preferencesProvider) {
    this.mailCommunicatorProvider = mailCommunicatorProvider;
    this.consentStorageProvider = consentStorageProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public TracoConsentUpdater get() {
    // Arguments follow the constructor's order: communicator provider, consent storage, then
    // preferences; swapping the last two would not compile, since their types differ.
    return new TracoConsentUpdater(mailCommunicatorProvider.get(), consentStorageProvider.get(), preferencesProvider.get());
  }

  public static TracoConsentUpdater_Factory create(
      Provider<MailCommunicatorProvider> mailCommunicatorProvider,
      Provider<ConsentStorage> consentStorageProvider, Provider<Preferences> preferencesProvider) {
    return new TracoConsentUpdater_Factory(mailCommunicatorProvider, consentStorageProvider, preferencesProvider);
  }

  public static TracoConsentUpdater newInstance(MailCommunicatorProvider mailCommunicatorProvider,
      ConsentStorage consentStorage, Preferences preferences) {
    return new TracoConsentUpdater(mailCommunicatorProvider, consentStorage, preferences);
  }
}
