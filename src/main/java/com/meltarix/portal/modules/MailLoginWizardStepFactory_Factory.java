/*
 * Builds MailLoginWizardStepFactory for Dagger from six providers: the application, preferences,
 * the CardDAV and CalDAV config blocks, the Play Store availability helper and the wizard step
 * provider. get() resolves every provider on each call and hands the results to the constructor,
 * so each call yields a new factory object. create only wraps the providers. newInstance builds
 * the target directly from values the caller already holds.
 */
package com.meltarix.portal.modules;

import android.app.Application;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.manager.CalDavConfigBlock;
import com.meltarix.portal.manager.CardDavConfigBlock;
import com.meltarix.portal.push.PlayStoreAvailabilityHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MailLoginWizardStepFactory_Factory implements Factory<MailLoginWizardStepFactory> {
  private final Provider<Application> applicationProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<CardDavConfigBlock> cardDavConfigBlockProvider;

  private final Provider<CalDavConfigBlock> calDavConfigBlockProvider;

  private final Provider<PlayStoreAvailabilityHelper> playStoreAvailabilityHelperProvider;

  private final Provider<MailWizardStepProvider> mailWizardStepProvider;

  /**
   * The providers are only stored here and not called. No dependency is resolved until get() runs.
   */
  public MailLoginWizardStepFactory_Factory(Provider<Application> applicationProvider,
      Provider<Preferences> preferencesProvider,
      Provider<CardDavConfigBlock> cardDavConfigBlockProvider,
      Provider<CalDavConfigBlock> calDavConfigBlockProvider,
      Provider<PlayStoreAvailabilityHelper> playStoreAvailabilityHelperProvider,
      Provider<MailWizardStepProvider> mailWizardStepProvider) {
    this.applicationProvider = applicationProvider;
    this.preferencesProvider = preferencesProvider;
    this.cardDavConfigBlockProvider = cardDavConfigBlockProvider;
    this.calDavConfigBlockProvider = calDavConfigBlockProvider;
    this.playStoreAvailabilityHelperProvider = playStoreAvailabilityHelperProvider;
    this.mailWizardStepProvider = mailWizardStepProvider;
  }

  @Override
  public MailLoginWizardStepFactory get() {
    // The provider calls are evaluated left to right, from the application to the wizard step
    // provider. Their order matches the constructor's parameter order.
    return new MailLoginWizardStepFactory(
        applicationProvider.get(),
        preferencesProvider.get(),
        cardDavConfigBlockProvider.get(),
        calDavConfigBlockProvider.get(),
        playStoreAvailabilityHelperProvider.get(),
        mailWizardStepProvider.get());
  }

  public static MailLoginWizardStepFactory_Factory create(
      Provider<Application> applicationProvider,
      Provider<Preferences> preferencesProvider,
      Provider<CardDavConfigBlock> cardDavConfigBlockProvider,
      Provider<CalDavConfigBlock> calDavConfigBlockProvider,
      Provider<PlayStoreAvailabilityHelper> playStoreAvailabilityHelperProvider,
      Provider<MailWizardStepProvider> mailWizardStepProvider) {
    return new MailLoginWizardStepFactory_Factory(
        applicationProvider,
        preferencesProvider,
        cardDavConfigBlockProvider,
        calDavConfigBlockProvider,
        playStoreAvailabilityHelperProvider,
        mailWizardStepProvider);
  }

  /**
   * This method bypasses the providers entirely. It passes the six ready dependencies to the
   * constructor in the same order that get() uses.
   */
  public static MailLoginWizardStepFactory newInstance(
      Application application,
      Preferences preferences,
      CardDavConfigBlock cardDavConfigBlock,
      CalDavConfigBlock calDavConfigBlock,
      PlayStoreAvailabilityHelper playStoreAvailabilityHelper,
      MailWizardStepProvider mailWizardStepProvider) {
    return new MailLoginWizardStepFactory(
        application,
        preferences,
        cardDavConfigBlock,
        calDavConfigBlock,
        playStoreAvailabilityHelper,
        mailWizardStepProvider);
  }
}
