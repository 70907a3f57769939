/*
 * Supplies CocosCommandProvider instances to Dagger from twelve providers, one per constructor
 * dependency. The constructor and create() only store the providers. get() resolves each provider
 * and passes the results to newInstance, the one place here that calls the CocosCommandProvider
 * constructor. A change to that constructor's parameters must therefore be mirrored in the fields,
 * both factory signatures, get() and newInstance together.
 */
package com.meltarix.portal.commands;

import android.content.Context;

import com.meltarix.portal.CocosOnboardingWizardConfigHandler;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.appmon.MailAppMonProxy;
import com.meltarix.portal.billing.BillingUserInventory;
import com.meltarix.portal.cocosconfig.CocosBucketProvider;
import com.meltarix.portal.cocosconfig.CocosConfigHandler;
import com.meltarix.portal.cocosconfig.faq.FAQConfigHandler;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.helper.VersionCodeProvider;
import com.meltarix.portal.manager.PayMailManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class CocosCommandProvider_Factory implements Factory<CocosCommandProvider> {
  /**
   * Each field wraps one constructor dependency, and none is resolved before get().
   */
  private final Provider<Context> contextProvider;

  private final Provider<CocosConfigHandler> cocosConfigHandlerProvider;

  private final Provider<CocosOnboardingWizardConfigHandler>
      cocosOnboardingWizardConfigHandlerProvider;

  private final Provider<FAQConfigHandler> faqConfigHandlerProvider;

  private final Provider<PayMailManager> payMailManagerProvider;

  private final Provider<Preferences> preferencesProvider;

  /**
   * Named without the Provider suffix used by its neighbours, yet it is still a Provider, here
   * wrapping VersionCodeProvider.
   */
  private final Provider<VersionCodeProvider> versionCodeProvider;

  private final Provider<AccountProviderClient> accountProviderClientProvider;

  /**
   * Same naming as versionCodeProvider: a Provider of CocosBucketProvider.
   */
  private final Provider<CocosBucketProvider> cocosBucketProvider;

  private final Provider<MailAppMonProxy> mailAppMonProxyProvider;

  private final Provider<BillingUserInventory> billingUserInventoryProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  /**
   * Only stores the twelve providers; no get() is called here.
   */
  public CocosCommandProvider_Factory(
      Provider<Context> contextProvider,
      Provider<CocosConfigHandler> cocosConfigHandlerProvider,
      Provider<CocosOnboardingWizardConfigHandler> cocosOnboardingWizardConfigHandlerProvider,
      Provider<FAQConfigHandler> faqConfigHandlerProvider,
      Provider<PayMailManager> payMailManagerProvider,
      Provider<Preferences> preferencesProvider,
      Provider<VersionCodeProvider> versionCodeProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<CocosBucketProvider> cocosBucketProvider,
      Provider<MailAppMonProxy> mailAppMonProxyProvider,
      Provider<BillingUserInventory> billingUserInventoryProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.contextProvider = contextProvider;
    this.cocosConfigHandlerProvider = cocosConfigHandlerProvider;
    this.cocosOnboardingWizardConfigHandlerProvider = cocosOnboardingWizardConfigHandlerProvider;
    this.faqConfigHandlerProvider = faqConfigHandlerProvider;
    this.payMailManagerProvider = payMailManagerProvider;
    this.preferencesProvider = preferencesProvider;
    this.versionCodeProvider = versionCodeProvider;
    this.accountProviderClientProvider = accountProviderClientProvider;
    this.cocosBucketProvider = cocosBucketProvider;
    this.mailAppMonProxyProvider = mailAppMonProxyProvider;
    this.billingUserInventoryProvider = billingUserInventoryProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public CocosCommandProvider get() {
    // Each provider is queried once per call, in the constructor's parameter order. Whether
    // repeated calls share objects depends on how each provider is bound, not on this factory.
    return newInstance(
        contextProvider.get(),
        cocosConfigHandlerProvider.get(),
        cocosOnboardingWizardConfigHandlerProvider.get(),
        faqConfigHandlerProvider.get(),
        payMailManagerProvider.get(),
        preferencesProvider.get(),
        versionCodeProvider.get(),
        accountProviderClientProvider.get(),
        cocosBucketProvider.get(),
        mailAppMonProxyProvider.get(),
        billingUserInventoryProvider.get(),
        okHttpClientProvider.get());
  }

  /**
   * Static form of the constructor, with the same parameter list.
   */
  public static CocosCommandProvider_Factory create(
      Provider<Context> contextProvider,
      Provider<CocosConfigHandler> cocosConfigHandlerProvider,
      Provider<CocosOnboardingWizardConfigHandler> cocosOnboardingWizardConfigHandlerProvider,
      Provider<FAQConfigHandler> faqConfigHandlerProvider,
      Provider<PayMailManager> payMailManagerProvider,
      Provider<Preferences> preferencesProvider,
      Provider<VersionCodeProvider> versionCodeProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<CocosBucketProvider> cocosBucketProvider,
      Provider<MailAppMonProxy> mailAppMonProxyProvider,
      Provider<BillingUserInventory> billingUserInventoryProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new CocosCommandProvider_Factory(
        contextProvider,
        cocosConfigHandlerProvider,
        cocosOnboardingWizardConfigHandlerProvider,
        faqConfigHandlerProvider,
        payMailManagerProvider,
        preferencesProvider,
        versionCodeProvider,
        accountProviderClientProvider,
        cocosBucketProvider,
        mailAppMonProxyProvider,
        billingUserInventoryProvider,
        okHttpClientProvider);
  }

  /**
   * Builds straight from values already resolved, skipping the providers entirely.
   */
  public static CocosCommandProvider newInstance(
      Context context,
      CocosConfigHandler cocosConfigHandler,
      CocosOnboardingWizardConfigHandler cocosOnboardingWizardConfigHandler,
      FAQConfigHandler faqConfigHandler,
      PayMailManager payMailManager,
      Preferences preferences,
      VersionCodeProvider versionCodeProvider,
      AccountProviderClient accountProviderClient,
      CocosBucketProvider cocosBucketProvider,
      MailAppMonProxy mailAppMonProxy,
      BillingUserInventory billingUserInventory,
      OkHttpClient okHttpClient) {
    // The CocosCommandProvider constructor is package-private, so this call compiles only because
    // this factory is in the same package.
    return new CocosCommandProvider(
        context,
        cocosConfigHandler,
        cocosOnboardingWizardConfigHandler,
        faqConfigHandler,
        payMailManager,
        preferences,
        versionCodeProvider,
        accountProviderClient,
        cocosBucketProvider,
        mailAppMonProxy,
        billingUserInventory,
        okHttpClient);
  }
}
