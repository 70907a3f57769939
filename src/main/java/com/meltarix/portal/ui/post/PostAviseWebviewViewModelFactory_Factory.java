/*
 * Supplies PostAviseWebviewViewModelFactory objects to Dagger from eight providers. get resolves
 * every provider in constructor order and passes the results to the constructor. newInstance does
 * the same with values the caller already holds, and create only stores the providers. The factory
 * produced here is the type PostAviseWebviewActivity_MembersInjector receives through its
 * viewModelFactoryProvider.
 */
package com.meltarix.portal.ui.post;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PostAviseWebviewViewModelFactory_Factory implements Factory<PostAviseWebviewViewModelFactory> {
  private final Provider<PostAviseWebpageUrlManager> postAviseWebpageUrlManagerProvider;

  private final Provider<Preferences> preferencesProvider;

  /**
   * Despite their names, mailCommunicatorProvider and ottProvider are javax Providers wrapping a
   * MailCommunicatorProvider and an OTTProvider; get() unwraps both before construction.
   */
  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  private final Provider<IdentitiesProviderClient> identitiesProviderClientProvider;

  /**
   * Can be filled with OTTProvider_Factory.create(...), since that class is a Dagger Factory for
   * OTTProvider.
   */
  private final Provider<OTTProvider> ottProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  /**
   * PostAviseAccountBrandMatcher_Factory can supply this provider in the same way.
   */
  private final Provider<PostAviseAccountBrandMatcher> postAviseAccountBrandMatcherProvider;

  /**
   * Only stores the providers; nothing is resolved until get(), so a provider that fails shows up
   * there and not here.
   */
  public PostAviseWebviewViewModelFactory_Factory(
      Provider<PostAviseWebpageUrlManager> postAviseWebpageUrlManagerProvider,
      Provider<Preferences> preferencesProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProvider,
      Provider<IdentitiesProviderClient> identitiesProviderClientProvider,
      Provider<OTTProvider> ottProvider, Provider<Tracker> trackerProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<PostAviseAccountBrandMatcher> postAviseAccountBrandMatcherProvider) {
    this.postAviseWebpageUrlManagerProvider = postAviseWebpageUrlManagerProvider;
    this.preferencesProvider = preferencesProvider;
    this.mailCommunicatorProvider = mailCommunicatorProvider;
    this.identitiesProviderClientProvider = identitiesProviderClientProvider;
    this.ottProvider = ottProvider;
    this.trackerProvider = trackerProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.postAviseAccountBrandMatcherProvider = postAviseAccountBrandMatcherProvider;
  }

  @Override
  public PostAviseWebviewViewModelFactory get() {
    // Each call resolves all eight providers from left to right and builds a new factory; if one
    // throws, the values already resolved are dropped and nothing is returned.
    return new PostAviseWebviewViewModelFactory(postAviseWebpageUrlManagerProvider.get(), preferencesProvider.get(), mailCommunicatorProvider.get(), identitiesProviderClientProvider.get(), ottProvider.get(), trackerProvider.get(), featureManagerProvider.get(), postAviseAccountBrandMatcherProvider.get());
  }

  public static PostAviseWebviewViewModelFactory_Factory create(
      Provider<PostAviseWebpageUrlManager> postAviseWebpageUrlManagerProvider,
      Provider<Preferences> preferencesProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProvider,
      Provider<IdentitiesProviderClient> identitiesProviderClientProvider,
      Provider<OTTProvider> ottProvider, Provider<Tracker> trackerProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<PostAviseAccountBrandMatcher> postAviseAccountBrandMatcherProvider) {
    return new PostAviseWebviewViewModelFactory_Factory(postAviseWebpageUrlManagerProvider, preferencesProvider, mailCommunicatorProvider, identitiesProviderClientProvider, ottProvider, trackerProvider, featureManagerProvider, postAviseAccountBrandMatcherProvider);
  }

  /**
   * Builds the view-model factory without any providers, for callers that already hold all eight
   * dependencies; it does no checks of its own.
   */
  public static PostAviseWebviewViewModelFactory newInstance(
      PostAviseWebpageUrlManager postAviseWebpageUrlManager, Preferences preferences,
      MailCommunicatorProvider mailCommunicatorProvider,
      IdentitiesProviderClient identitiesProviderClient, OTTProvider ottProvider, Tracker tracker,
      FeatureManager featureManager,
      PostAviseAccountBrandMatcher postAviseAccountBrandMatcher) {
    return new PostAviseWebviewViewModelFactory(postAviseWebpageUrlManager, preferences, mailCommunicatorProvider, identitiesProviderClient, ottProvider, tracker, featureManager, postAviseAccountBrandMatcher);
  }
}
