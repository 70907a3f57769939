/*
 * Builds HelpAndFeedbackViewModelFactory objects from a feature manager, a feedback repository and
 * a feedback builder. The providers are stored at construction, and create mirrors the constructor
 * as a static entry point. get pulls one value from each provider and passes them to newInstance,
 * which calls the constructor with the arguments in that fixed order.
 */
package com.meltarix.portal.helpandfeedback.ui;

import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helpandfeedback.db.FeedbackDataRepository;
import com.meltarix.portal.ui.compose.FeedbackBuilder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HelpAndFeedbackViewModelFactory_Factory implements Factory<HelpAndFeedbackViewModelFactory> {
  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<FeedbackDataRepository> feedbackDataRepositoryProvider;

  private final Provider<FeedbackBuilder> feedbackBuilderProvider;

  public HelpAndFeedbackViewModelFactory_Factory(Provider<FeatureManager> featureManagerProvider,
      Provider<FeedbackDataRepository> feedbackDataRepositoryProvider,
      Provider<FeedbackBuilder> feedbackBuilderProvider) {
    this.featureManagerProvider = featureManagerProvider;
    this.feedbackDataRepositoryProvider = feedbackDataRepositoryProvider;
    this.feedbackBuilderProvider = feedbackBuilderProvider;
  }

  @Override
  public HelpAndFeedbackViewModelFactory get() {
    return newInstance(featureManagerProvider.get(), feedbackDataRepositoryProvider.get(), feedbackBuilderProvider.get());
  }

  public static HelpAndFeedbackViewModelFactory_Factory create(
      Provider<FeatureManager> featureManagerProvider,
      Provider<FeedbackDataRepository> feedbackDataRepositoryProvider,
      Provider<FeedbackBuilder> feedbackBuilderProvider) {
    return new HelpAndFeedbackViewModelFactory_Factory(featureManagerProvider, feedbackDataRepositoryProvider, feedbackBuilderProvider);
  }

  /**
   * Usable without any provider, for example when the three dependencies are already at hand.
   */
  public static HelpAndFeedbackViewModelFactory newInstance(FeatureManager featureManager,
      FeedbackDataRepository feedbackDataRepository, FeedbackBuilder feedbackBuilder) {
    return new HelpAndFeedbackViewModelFactory(featureManager, feedbackDataRepository, feedbackBuilder);
  }
}
