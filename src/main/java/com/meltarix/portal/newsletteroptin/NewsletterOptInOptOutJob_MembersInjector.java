/*
 * Fills the three injectable fields of a NewsletterOptInOptOutJob that already exists, so the job
 * can be wired after it is built. A MembersInjector is built from three providers through create
 * or the constructor. injectMembers then takes one value from each provider and passes it to the
 * matching static inject method, which does a plain field assignment. The static methods can also
 * be called on their own to set a single field, for example to give a test a hand-made dependency.
 */
package com.meltarix.portal.newsletteroptin;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.ui.maildetails.helper.NewsletterOptInPreferences;
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionNetworkHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsletterOptInOptOutJob_MembersInjector implements MembersInjector<NewsletterOptInOptOutJob> {
  /**
   * Providers are held instead of values, so each injectMembers call asks for its dependencies
   * again. Whether the result is a new object or a shared one depends on how the provider is
   * scoped.
   */
  private final Provider<SmartInboxPermissionNetworkHandler> smartInboxPermissionNetworkHandlerProvider;

  private final Provider<NewsletterOptInPreferences> newsletterOptInPreferencesProvider;

  private final Provider<Preferences> preferencesProvider;

  public NewsletterOptInOptOutJob_MembersInjector(
      Provider<SmartInboxPermissionNetworkHandler> smartInboxPermissionNetworkHandlerProvider,
      Provider<NewsletterOptInPreferences> newsletterOptInPreferencesProvider,
      Provider<Preferences> preferencesProvider) {
    this.smartInboxPermissionNetworkHandlerProvider = smartInboxPermissionNetworkHandlerProvider;
    this.newsletterOptInPreferencesProvider = newsletterOptInPreferencesProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<NewsletterOptInOptOutJob> create(
      Provider<SmartInboxPermissionNetworkHandler> smartInboxPermissionNetworkHandlerProvider,
      Provider<NewsletterOptInPreferences> newsletterOptInPreferencesProvider,
      Provider<Preferences> preferencesProvider) {
    return new NewsletterOptInOptOutJob_MembersInjector(smartInboxPermissionNetworkHandlerProvider, newsletterOptInPreferencesProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(NewsletterOptInOptOutJob instance) {
    // Fields are set in this fixed order. If a provider's get throws, the fields after it keep
    // whatever values they had before.
    injectSmartInboxPermissionNetworkHandler(instance, smartInboxPermissionNetworkHandlerProvider.get());
    injectNewsletterOptInPreferences(instance, newsletterOptInPreferencesProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectSmartInboxPermissionNetworkHandler(NewsletterOptInOptOutJob instance,
      SmartInboxPermissionNetworkHandler smartInboxPermissionNetworkHandler) {
    // Writes straight to the job's field, so that field must be visible from this package. A null
    // argument is stored as null.
    instance.smartInboxPermissionNetworkHandler = smartInboxPermissionNetworkHandler;
  }

  public static void injectNewsletterOptInPreferences(NewsletterOptInOptOutJob instance,
      NewsletterOptInPreferences newsletterOptInPreferences) {
    // Like the other inject methods, this overwrites any value already in the field.
    instance.newsletterOptInPreferences = newsletterOptInPreferences;
  }

  public static void injectPreferences(NewsletterOptInOptOutJob instance,
      Preferences preferences) {
    instance.preferences = preferences;
  }
}
