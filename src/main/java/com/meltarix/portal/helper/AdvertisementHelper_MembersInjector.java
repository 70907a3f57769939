/*
 * Fills five fields of an AdvertisementHelper: ad network factory, account preferences,
 * application, application helper and consent status provider. The providers are kept from the
 * constructor or create. injectMembers takes one value from each provider per call, in that order,
 * and passes it to the matching static inject method, which assigns the helper's field directly.
 * Each inject method can also be called alone to set just one field, and running injectMembers
 * again overwrites all five fields with fresh provider values.
 */
package com.meltarix.portal.helper;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.ads.AdNetworkFactory;
import com.meltarix.portal.ads.ApplicationHelper;
import com.meltarix.portal.consents.ConsentStatusProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdvertisementHelper_MembersInjector implements MembersInjector<AdvertisementHelper> {
  private final Provider<AdNetworkFactory> adNetworkFactoryProvider;

  private final Provider<Preferences> accountPreferencesProvider;

  private final Provider<MailApplication> mailApplicationProvider;

  private final Provider<ApplicationHelper> applicationHelperProvider;

  /**
   * Despite its name this field is a Provider of ConsentStatusProvider; injectMembers calls get on
   * it and stores the result in the helper's own consentStatusProvider field.
   */
  private final Provider<ConsentStatusProvider> consentStatusProvider;

  public AdvertisementHelper_MembersInjector(Provider<AdNetworkFactory> adNetworkFactoryProvider,
      Provider<Preferences> accountPreferencesProvider,
      Provider<MailApplication> mailApplicationProvider,
      Provider<ApplicationHelper> applicationHelperProvider,
      Provider<ConsentStatusProvider> consentStatusProvider) {
    this.adNetworkFactoryProvider = adNetworkFactoryProvider;
    // The Preferences value lands in a field named accountPreferences, so this provider follows
    // the field name rather than the type.
    this.accountPreferencesProvider = accountPreferencesProvider;
    this.mailApplicationProvider = mailApplicationProvider;
    this.applicationHelperProvider = applicationHelperProvider;
    this.consentStatusProvider = consentStatusProvider;
  }

  public static MembersInjector<AdvertisementHelper> create(
      Provider<AdNetworkFactory> adNetworkFactoryProvider,
      Provider<Preferences> accountPreferencesProvider,
      Provider<MailApplication> mailApplicationProvider,
      Provider<ApplicationHelper> applicationHelperProvider,
      Provider<ConsentStatusProvider> consentStatusProvider) {
    return new AdvertisementHelper_MembersInjector(adNetworkFactoryProvider, accountPreferencesProvider, mailApplicationProvider, applicationHelperProvider, consentStatusProvider);
  }

  /**
   * Provider results are not checked; whatever get returns, null included, is assigned as it is.
   */
  @Override
  public void injectMembers(AdvertisementHelper instance) {
    injectAdNetworkFactory(instance, adNetworkFactoryProvider.get());
    injectAccountPreferences(instance, accountPreferencesProvider.get());
    injectMailApplication(instance, mailApplicationProvider.get());
    injectApplicationHelper(instance, applicationHelperProvider.get());
    injectConsentStatusProvider(instance, consentStatusProvider.get());
  }

  public static void injectAdNetworkFactory(AdvertisementHelper instance,
      AdNetworkFactory adNetworkFactory) {
    instance.adNetworkFactory = adNetworkFactory;
  }

  public static void injectAccountPreferences(AdvertisementHelper instance,
      Preferences accountPreferences) {
    instance.accountPreferences = accountPreferences;
  }

  public static void injectMailApplication(AdvertisementHelper instance,
      MailApplication mailApplication) {
    instance.mailApplication = mailApplication;
  }

  public static void injectApplicationHelper(AdvertisementHelper instance,
      ApplicationHelper applicationHelper) {
    instance.applicationHelper = applicationHelper;
  }

  public static void injectConsentStatusProvider(AdvertisementHelper instance,
      ConsentStatusProvider consentStatusProvider) {
    instance.consentStatusProvider = consentStatusProvider;
  }
}
