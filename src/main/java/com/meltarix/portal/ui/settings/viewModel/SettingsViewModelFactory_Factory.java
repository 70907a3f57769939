/*
 * Builds a SettingsViewModelFactory from twelve dependencies, each held behind its own
 * javax.inject Provider. The constructor and the static create only store the providers, and no
 * dependency is fetched until get() runs. get() then asks every provider once, in the same order
 * as the newInstance parameters, and hands the results to newInstance. newInstance calls the
 * SettingsViewModelFactory constructor, so each get() call yields a new factory object.
 * newInstance can also be called directly with ready values, which bypasses the providers
 * entirely.
 */
package com.meltarix.portal.ui.settings.viewModel;

import android.content.Context;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.billing.BillingUserInventory;
import com.meltarix.portal.commands.mail.rest.MailQuotaRepo;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.helper.update.InAppUpdateHelper;
import com.meltarix.portal.manager.AdFreeIAPConfigBlock;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.ui.compose.FeedbackBuilder;
import com.meltarix.portal.ui.settings.SettingsRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsViewModelFactory_Factory implements Factory<SettingsViewModelFactory> {
  /**
   * Each Provider field is final and set once in the constructor. The field order mirrors the
   * argument order that get() passes to newInstance.
   */
  private final Provider<Context> contextProvider;

  private final Provider<AdFreeIAPConfigBlock> adFreeIAPConfigBlockProvider;

  private final Provider<SettingsRepo> settingsRepoProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<BillingUserInventory> billingUserInventoryProvider;

  private final Provider<PayMailManager> payMailManagerProvider;

  private final Provider<FeedbackBuilder> feedbackBuilderProvider;

  private final Provider<MailQuotaRepo> mailQuotaRepoProvider;

  private final Provider<InAppUpdateHelper> inAppUpdateHelperProvider;

  private final Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;

  private final Provider<Tracker> trackerProvider;

  /**
   * Stores the providers without calling them or checking them for null. A null provider therefore
   * fails with a NullPointerException only later, when get() dereferences it.
   */
  public SettingsViewModelFactory_Factory(Provider<Context> contextProvider,
      Provider<AdFreeIAPConfigBlock> adFreeIAPConfigBlockProvider,
      Provider<SettingsRepo> settingsRepoProvider, Provider<Preferences> preferencesProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<BillingUserInventory> billingUserInventoryProvider,
      Provider<PayMailManager> payMailManagerProvider,
      Provider<FeedbackBuilder> feedbackBuilderProvider,
      Provider<MailQuotaRepo> mailQuotaRepoProvider,
      Provider<InAppUpdateHelper> inAppUpdateHelperProvider,
      Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider,
      Provider<Tracker> trackerProvider) {
    this.contextProvider = contextProvider;
    this.adFreeIAPConfigBlockProvider = adFreeIAPConfigBlockProvider;
    this.settingsRepoProvider = settingsRepoProvider;
    this.preferencesProvider = preferencesProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.billingUserInventoryProvider = billingUserInventoryProvider;
    this.payMailManagerProvider = payMailManagerProvider;
    this.feedbackBuilderProvider = feedbackBuilderProvider;
    this.mailQuotaRepoProvider = mailQuotaRepoProvider;
    this.inAppUpdateHelperProvider = inAppUpdateHelperProvider;
    this.connectivityManagerWrapperProvider = connectivityManagerWrapperProvider;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public SettingsViewModelFactory get() {
    // Calls get() on all twelve providers from left to right, then builds a new
    // SettingsViewModelFactory. Whether two calls receive the same Preferences or Tracker object
    // depends on how each provider is bound, not on this method. If one provider throws, the
    // providers before it have already been called and no factory is built.
    return newInstance(contextProvider.get(), adFreeIAPConfigBlockProvider.get(), settingsRepoProvider.get(), preferencesProvider.get(), featureManagerProvider.get(), billingUserInventoryProvider.get(), payMailManagerProvider.get(), feedbackBuilderProvider.get(), mailQuotaRepoProvider.get(), inAppUpdateHelperProvider.get(), connectivityManagerWrapperProvider.get(), trackerProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor. It returns a new factory holding the given
   * providers and fetches nothing from them.
   */
  public static SettingsViewModelFactory_Factory create(Provider<Context> contextProvider,
      Provider<AdFreeIAPConfigBlock> adFreeIAPConfigBlockProvider,
      Provider<SettingsRepo> settingsRepoProvider, Provider<Preferences> preferencesProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<BillingUserInventory> billingUserInventoryProvider,
      Provider<PayMailManager> payMailManagerProvider,
      Provider<FeedbackBuilder> feedbackBuilderProvider,
      Provider<MailQuotaRepo> mailQuotaRepoProvider,
      Provider<InAppUpdateHelper> inAppUpdateHelperProvider,
      Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider,
      Provider<Tracker> trackerProvider) {
    return new SettingsViewModelFactory_Factory(contextProvider, adFreeIAPConfigBlockProvider, settingsRepoProvider, preferencesProvider, featureManagerProvider, billingUserInventoryProvider, payMailManagerProvider, feedbackBuilderProvider, mailQuotaRepoProvider, inAppUpdateHelperProvider, connectivityManagerWrapperProvider, trackerProvider);
  }

  /**
   * Passes its twelve arguments straight to the SettingsViewModelFactory constructor in the same
   * order, with no checks or conversion. Any validation is up to that constructor.
   */
  public static SettingsViewModelFactory newInstance(Context context,
      AdFreeIAPConfigBlock adFreeIAPConfigBlock, SettingsRepo settingsRepo,
      Preferences preferences, FeatureManager featureManager,
      BillingUserInventory billingUserInventory, PayMailManager payMailManager,
      FeedbackBuilder feedbackBuilder, MailQuotaRepo mailQuotaRepo,
      InAppUpdateHelper inAppUpdateHelper, ConnectivityManagerWrapper connectivityManagerWrapper,
      Tracker tracker) {
    return new SettingsViewModelFactory(context, adFreeIAPConfigBlock, settingsRepo, preferences, featureManager, billingUserInventory, payMailManager, feedbackBuilder, mailQuotaRepo, inAppUpdateHelper, connectivityManagerWrapper, tracker);
  }
}
