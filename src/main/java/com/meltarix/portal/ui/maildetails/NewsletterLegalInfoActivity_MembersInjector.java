/*
 * Fills four fields of a NewsletterLegalInfoActivity with dependencies taken from Dagger
 * Providers. The providers are supplied once, through the constructor or the static create method,
 * and kept in final fields. Each injectMembers call asks every provider for a value with get and
 * hands it to the matching static inject method, which simply assigns the activity's field. The
 * assignments run in a fixed order: preferences, tracker helper, show helper, then text provider.
 */
package com.meltarix.portal.ui.maildetails;

import com.meltarix.portal.newsletteroptin.NewsletterOptInTextProvider;
import com.meltarix.portal.newsletteroptin.NewsletterOptInTrackerHelper;
import com.meltarix.portal.ui.maildetails.helper.NewsletterOptInPreferences;
import com.meltarix.portal.ui.maildetails.helper.NewsletterOptInShowHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsletterLegalInfoActivity_MembersInjector implements MembersInjector<NewsletterLegalInfoActivity> {
  private final Provider<NewsletterOptInPreferences> newsletterOptInPreferencesProvider;

  private final Provider<NewsletterOptInTrackerHelper> newsletterOptInTrackerHelperProvider;

  private final Provider<NewsletterOptInShowHelper> newsletterOptInShowHelperProvider;

  private final Provider<NewsletterOptInTextProvider> newsletterOptInTextProvider;

  public NewsletterLegalInfoActivity_MembersInjector(
      Provider<NewsletterOptInPreferences> newsletterOptInPreferencesProvider,
      Provider<NewsletterOptInTrackerHelper> newsletterOptInTrackerHelperProvider,
      Provider<NewsletterOptInShowHelper> newsletterOptInShowHelperProvider,
      Provider<NewsletterOptInTextProvider> newsletterOptInTextProvider) {
    this.newsletterOptInPreferencesProvider = newsletterOptInPreferencesProvider;
    this.newsletterOptInTrackerHelperProvider = newsletterOptInTrackerHelperProvider;
    this.newsletterOptInShowHelperProvider = newsletterOptInShowHelperProvider;
    this.newsletterOptInTextProvider = newsletterOptInTextProvider;
  }

  /**
   * Builds the same injector as the constructor but returns it as the MembersInjector interface,
   * so callers need not name this class.
   */
  public static MembersInjector<NewsletterLegalInfoActivity> create(
      Provider<NewsletterOptInPreferences> newsletterOptInPreferencesProvider,
      Provider<NewsletterOptInTrackerHelper> newsletterOptInTrackerHelperProvider,
      Provider<NewsletterOptInShowHelper> newsletterOptInShowHelperProvider,
      Provider<NewsletterOptInTextProvider> newsletterOptInTextProvider) {
    return new NewsletterLegalInfoActivity_MembersInjector(
        newsletterOptInPreferencesProvider,
        newsletterOptInTrackerHelperProvider,
        newsletterOptInShowHelperProvider,
        newsletterOptInTextProvider);
  }

  @Override
  public void injectMembers(NewsletterLegalInfoActivity instance) {
    // get is called on each provider for every injection, so whether the activity receives a
    // shared or a fresh object depends on how that provider is bound.
    injectNewsletterOptInPreferences(instance, newsletterOptInPreferencesProvider.get());
    injectNewsletterOptInTrackerHelper(instance, newsletterOptInTrackerHelperProvider.get());
    injectNewsletterOptInShowHelper(instance, newsletterOptInShowHelperProvider.get());
    injectNewsletterOptInTextProvider(instance, newsletterOptInTextProvider.get());
  }

  /**
   * The static inject methods let other code set a single field without building an injector; each
   * stores whatever it receives, null included.
   */
  public static void injectNewsletterOptInPreferences(
      NewsletterLegalInfoActivity instance, NewsletterOptInPreferences newsletterOptInPreferences) {
    instance.newsletterOptInPreferences = newsletterOptInPreferences;
  }

  public static void injectNewsletterOptInTrackerHelper(
      NewsletterLegalInfoActivity instance,
      NewsletterOptInTrackerHelper newsletterOptInTrackerHelper) {
    instance.newsletterOptInTrackerHelper = newsletterOptInTrackerHelper;
  }

  public static void injectNewsletterOptInShowHelper(
      NewsletterLegalInfoActivity instance,
      NewsletterOptInShowHelper newsletterOptInShowHelper) {
    instance.newsletterOptInShowHelper = newsletterOptInShowHelper;
  }

  public static void injectNewsletterOptInTextProvider(
      NewsletterLegalInfoActivity instance,
      NewsletterOptInTextProvider newsletterOptInTextProvider) {
    instance.newsletterOptInTextProvider = newsletterOptInTextProvider;
  }
}
