/*
 * Injects a NewsletterOptInTextProvider into a NewsletterPermissionBottomSheet. The provider
 * passed to the constructor or to create is kept, and each injectMembers call takes a value from
 * it with get and assigns it through the static injectNewsletterOptInTextProvider method.
 */
package com.meltarix.portal.ui.maildetails;

import com.meltarix.portal.newsletteroptin.NewsletterOptInTextProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsletterPermissionBottomSheet_MembersInjector implements MembersInjector<NewsletterPermissionBottomSheet> {
  private final Provider<NewsletterOptInTextProvider> newsletterOptInTextProvider;

  public NewsletterPermissionBottomSheet_MembersInjector(
      Provider<NewsletterOptInTextProvider> newsletterOptInTextProvider) {
    this.newsletterOptInTextProvider = newsletterOptInTextProvider;
  }

  public static MembersInjector<NewsletterPermissionBottomSheet> create(
      Provider<NewsletterOptInTextProvider> newsletterOptInTextProvider) {
    return new NewsletterPermissionBottomSheet_MembersInjector(newsletterOptInTextProvider);
  }

  @Override
  public void injectMembers(NewsletterPermissionBottomSheet instance) {
    // A new get call happens on every injection, so repeated injection can assign a different
    // object unless the provider is bound to a single instance.
    injectNewsletterOptInTextProvider(instance, newsletterOptInTextProvider.get());
  }

  public static void injectNewsletterOptInTextProvider(
      NewsletterPermissionBottomSheet instance,
      NewsletterOptInTextProvider newsletterOptInTextProvider) {
    instance.newsletterOptInTextProvider = newsletterOptInTextProvider;
  }
}
