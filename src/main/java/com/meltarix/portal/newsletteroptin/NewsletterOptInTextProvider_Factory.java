/*
 * Builds NewsletterOptInTextProvider instances for the dependency graph from a config-block
 * provider and a debug-preferences provider. get resolves both providers at call time and forwards
 * the results to newInstance, which runs the constructor. create is the static entry point used to
 * wire the factory. Nothing is cached here, so each get builds a new text provider.
 */
package com.meltarix.portal.newsletteroptin;

import com.meltarix.portal.manager.NewsletterOptInConfigBlock;
import com.meltarix.portal.ui.maildetails.helper.NewsletterOptInDebugPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NewsletterOptInTextProvider_Factory implements Factory<NewsletterOptInTextProvider> {
  private final Provider<NewsletterOptInConfigBlock> newsletterOptInConfigBlockProvider;

  private final Provider<NewsletterOptInDebugPreferences> debugPreferencesProvider;

  public NewsletterOptInTextProvider_Factory(
      Provider<NewsletterOptInConfigBlock> newsletterOptInConfigBlockProvider,
      Provider<NewsletterOptInDebugPreferences> debugPreferencesProvider) {
    this.newsletterOptInConfigBlockProvider = newsletterOptInConfigBlockProvider;
    this.debugPreferencesProvider = debugPreferencesProvider;
  }

  @Override
  public NewsletterOptInTextProvider get() {
    // Both dependencies are fetched on every call, in constructor-argument order, before the
    // constructor runs.
    return newInstance(newsletterOptInConfigBlockProvider.get(), debugPreferencesProvider.get());
  }

  public static NewsletterOptInTextProvider_Factory create(
      Provider<NewsletterOptInConfigBlock> newsletterOptInConfigBlockProvider,
      Provider<NewsletterOptInDebugPreferences> debugPreferencesProvider) {
    return new NewsletterOptInTextProvider_Factory(newsletterOptInConfigBlockProvider, debugPreferencesProvider);
  }

  /**
   * Lets code that already holds both dependencies build a text provider without going through
   * Provider objects.
   */
  public static NewsletterOptInTextProvider newInstance(
      NewsletterOptInConfigBlock newsletterOptInConfigBlock,
      NewsletterOptInDebugPreferences debugPreferences) {
    return new NewsletterOptInTextProvider(newsletterOptInConfigBlock, debugPreferences);
  }
}
