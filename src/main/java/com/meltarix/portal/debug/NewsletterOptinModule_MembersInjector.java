/*
 * Gives a NewsletterOptinModule its NewsletterOptInDebugPreferences from a provider, so the module
 * receives that dependency without constructing it.
 */
package com.meltarix.portal.debug;

import com.meltarix.portal.ui.maildetails.helper.NewsletterOptInDebugPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsletterOptinModule_MembersInjector implements MembersInjector<NewsletterOptinModule> {
  private final Provider<NewsletterOptInDebugPreferences> newsletterOptInDebugPreferencesProvider;

  public NewsletterOptinModule_MembersInjector(
      Provider<NewsletterOptInDebugPreferences> newsletterOptInDebugPreferencesProvider) {
    // The provider is only stored; nothing is fetched until injectMembers runs.
    this.newsletterOptInDebugPreferencesProvider = newsletterOptInDebugPreferencesProvider;
  }

  public static MembersInjector<NewsletterOptinModule> create(
      Provider<NewsletterOptInDebugPreferences> newsletterOptInDebugPreferencesProvider) {
    return new NewsletterOptinModule_MembersInjector(
      newsletterOptInDebugPreferencesProvider);
  }

  @Override
  public void injectMembers(NewsletterOptinModule instance) {
    // get() is called on every injection, so each module receives whatever instance the provider's
    // binding yields at that moment.
    injectNewsletterOptInDebugPreferences(instance,
        newsletterOptInDebugPreferencesProvider.get());
  }

  public static void injectNewsletterOptInDebugPreferences(
      NewsletterOptinModule instance,
      NewsletterOptInDebugPreferences newsletterOptInDebugPreferences) {
    // Writes the field directly, which requires it to be visible from this package.
    instance.newsletterOptInDebugPreferences = newsletterOptInDebugPreferences;
  }
}
