/*
 * Builds MailListInboxAdItemConverterFactory objects from three dependencies: the inbox-ads
 * database client, the Google inbox ad loader and the feature manager. The static create method
 * stores the three providers in a new factory. Each later call to get asks every provider for a
 * value and passes the three results to the converter factory's constructor. newInstance skips the
 * providers and builds straight from objects the caller already holds.
 */
package com.meltarix.portal.ui.maillist.viewmodel.converter;

import com.meltarix.portal.ads.inboxad.GoogleInboxAdLoader;
import com.meltarix.portal.ads.inboxad.InboxAdsDatabaseProviderClient;
import com.meltarix.portal.featuretoggle.FeatureManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MailListInboxAdItemConverterFactory_Factory implements Factory<MailListInboxAdItemConverterFactory> {
  private final Provider<InboxAdsDatabaseProviderClient> inboxAdsDatabaseProviderClientProvider;

  private final Provider<GoogleInboxAdLoader> googleInboxAdLoaderProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  public MailListInboxAdItemConverterFactory_Factory(
      Provider<InboxAdsDatabaseProviderClient> inboxAdsDatabaseProviderClientProvider,
      Provider<GoogleInboxAdLoader> googleInboxAdLoaderProvider,
      Provider<FeatureManager> featureManagerProvider) {
    this.inboxAdsDatabaseProviderClientProvider = inboxAdsDatabaseProviderClientProvider;
    this.googleInboxAdLoaderProvider = googleInboxAdLoaderProvider;
    this.featureManagerProvider = featureManagerProvider;
  }

  @Override
  public MailListInboxAdItemConverterFactory get() {
    // Each call asks all three providers again and constructs a new converter factory. Whether the
    // dependencies are shared between calls depends on how their providers are bound, not on this
    // method.
    return new MailListInboxAdItemConverterFactory(inboxAdsDatabaseProviderClientProvider.get(), googleInboxAdLoaderProvider.get(), featureManagerProvider.get());
  }

  public static MailListInboxAdItemConverterFactory_Factory create(
      Provider<InboxAdsDatabaseProviderClient> inboxAdsDatabaseProviderClientProvider,
      Provider<GoogleInboxAdLoader> googleInboxAdLoaderProvider,
      Provider<FeatureManager> featureManagerProvider) {
    return new MailListInboxAdItemConverterFactory_Factory(inboxAdsDatabaseProviderClientProvider, googleInboxAdLoaderProvider, featureManagerProvider);
  }

  public static MailListInboxAdItemConverterFactory newInstance(
      InboxAdsDatabaseProviderClient inboxAdsDatabaseProviderClient, GoogleInboxAdLoader googleInboxAdLoader,
      FeatureManager featureManager) {
    return new MailListInboxAdItemConverterFactory(inboxAdsDatabaseProviderClient, googleInboxAdLoader, featureManager);
  }
}
