/*
 * Builds NewsletterPermissionProvider instances from the opt-in config block and the
 * MailApplication. get asks both providers each time and passes the results to newInstance, which
 * calls the constructor. create is how the factory itself is made.
 */
package com.meltarix.portal.newsletteroptin;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.manager.NewsletterOptInConfigBlock;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NewsletterPermissionProvider_Factory implements Factory<NewsletterPermissionProvider> {
  private final Provider<NewsletterOptInConfigBlock> newsletterOptInConfigBlockProvider;

  private final Provider<MailApplication> mailApplicationProvider;

  public NewsletterPermissionProvider_Factory(
      Provider<NewsletterOptInConfigBlock> newsletterOptInConfigBlockProvider,
      Provider<MailApplication> mailApplicationProvider) {
    this.newsletterOptInConfigBlockProvider = newsletterOptInConfigBlockProvider;
    this.mailApplicationProvider = mailApplicationProvider;
  }

  @Override
  public NewsletterPermissionProvider get() {
    // The config block is resolved before the application object, matching the constructor's
    // parameter order.
    return newInstance(newsletterOptInConfigBlockProvider.get(), mailApplicationProvider.get());
  }

  public static NewsletterPermissionProvider_Factory create(
      Provider<NewsletterOptInConfigBlock> newsletterOptInConfigBlockProvider,
      Provider<MailApplication> mailApplicationProvider) {
    return new NewsletterPermissionProvider_Factory(newsletterOptInConfigBlockProvider, mailApplicationProvider);
  }

  /**
   * Can be used directly when both dependencies are already at hand.
   */
  public static NewsletterPermissionProvider newInstance(
      NewsletterOptInConfigBlock newsletterOptInConfigBlock, MailApplication mailApplication) {
    return new NewsletterPermissionProvider(newsletterOptInConfigBlock, mailApplication);
  }
}
