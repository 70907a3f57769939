/*
 * Builds NewsletterOptInTrackerHelper instances from three providers: a Tracker, the opt-in config
 * block and the opt-in debug preferences. get resolves all three on each call and passes them to
 * newInstance, which calls the constructor in that same order. create builds the factory itself.
 * Because nothing is cached, each get call returns a new helper.
 */
package com.meltarix.portal.newsletteroptin;

import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.manager.NewsletterOptInConfigBlock;
import com.meltarix.portal.ui.maildetails.helper.NewsletterOptInDebugPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NewsletterOptInTrackerHelper_Factory implements Factory<NewsletterOptInTrackerHelper> {
  /**
   * Although its name says trackerHelper, this provider supplies the Tracker that is passed as the
   * helper's first constructor argument.
   */
  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<NewsletterOptInConfigBlock> newsletterOptInConfigBlockProvider;

  private final Provider<NewsletterOptInDebugPreferences> newsletterOptInDebugPreferencesProvider;

  public NewsletterOptInTrackerHelper_Factory(Provider<Tracker> trackerHelperProvider,
      Provider<NewsletterOptInConfigBlock> newsletterOptInConfigBlockProvider,
      Provider<NewsletterOptInDebugPreferences> newsletterOptInDebugPreferencesProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
    this.newsletterOptInConfigBlockProvider = newsletterOptInConfigBlockProvider;
    this.newsletterOptInDebugPreferencesProvider = newsletterOptInDebugPreferencesProvider;
  }

  @Override
  public NewsletterOptInTrackerHelper get() {
    // The three providers are queried left to right. If one throws, no helper is built and the
    // later providers are not asked.
    return newInstance(trackerHelperProvider.get(), newsletterOptInConfigBlockProvider.get(), newsletterOptInDebugPreferencesProvider.get());
  }

  public static NewsletterOptInTrackerHelper_Factory create(
      Provider<Tracker> trackerHelperProvider,
      Provider<NewsletterOptInConfigBlock> newsletterOptInConfigBlockProvider,
      Provider<NewsletterOptInDebugPreferences> newsletterOptInDebugPreferencesProvider) {
    return new NewsletterOptInTrackerHelper_Factory(trackerHelperProvider, newsletterOptInConfigBlockProvider, newsletterOptInDebugPreferencesProvider);
  }

  /**
   * Argument order matches the constructor: tracker, config block, debug preferences. Swapping the
   * two provider-backed dependencies of different types would not compile, which keeps the order
   * fixed.
   */
  public static NewsletterOptInTrackerHelper newInstance(Tracker trackerHelper,
      NewsletterOptInConfigBlock newsletterOptInConfigBlock,
      NewsletterOptInDebugPreferences newsletterOptInDebugPreferences) {
    return new NewsletterOptInTrackerHelper(trackerHelper, newsletterOptInConfigBlock, newsletterOptInDebugPreferences);
  }
}
