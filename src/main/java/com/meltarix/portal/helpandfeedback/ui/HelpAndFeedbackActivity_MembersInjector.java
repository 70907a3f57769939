/*
 * Fills three fields of a HelpAndFeedbackActivity from the providers given at construction. create
 * is a static route to the constructor. injectMembers asks each provider for a value on every call
 * and hands it to the matching static inject method, in the order feature manager, tracker, view
 * model factory. The static inject methods assign the activity's fields directly, so those fields
 * cannot be private, and each can be called on its own to set one field without any provider.
 */
package com.meltarix.portal.helpandfeedback.ui;

import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.featuretoggle.FeatureManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HelpAndFeedbackActivity_MembersInjector implements MembersInjector<HelpAndFeedbackActivity> {
  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<HelpAndFeedbackViewModelFactory> helpAndFeedbackViewModelFactoryProvider;

  public HelpAndFeedbackActivity_MembersInjector(Provider<FeatureManager> featureManagerProvider,
      Provider<Tracker> trackerProvider,
      Provider<HelpAndFeedbackViewModelFactory> helpAndFeedbackViewModelFactoryProvider) {
    this.featureManagerProvider = featureManagerProvider;
    this.trackerProvider = trackerProvider;
    this.helpAndFeedbackViewModelFactoryProvider = helpAndFeedbackViewModelFactoryProvider;
  }

  public static MembersInjector<HelpAndFeedbackActivity> create(
      Provider<FeatureManager> featureManagerProvider, Provider<Tracker> trackerProvider,
      Provider<HelpAndFeedbackViewModelFactory> helpAndFeedbackViewModelFactoryProvider) {
    return new HelpAndFeedbackActivity_MembersInjector(featureManagerProvider, trackerProvider, helpAndFeedbackViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(HelpAndFeedbackActivity instance) {
    injectFeatureManager(instance, featureManagerProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectHelpAndFeedbackViewModelFactory(instance, helpAndFeedbackViewModelFactoryProvider.get());
  }

  public static void injectFeatureManager(HelpAndFeedbackActivity instance,
      FeatureManager featureManager) {
    instance.featureManager = featureManager;
  }

  public static void injectTracker(HelpAndFeedbackActivity instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectHelpAndFeedbackViewModelFactory(HelpAndFeedbackActivity instance,
      HelpAndFeedbackViewModelFactory helpAndFeedbackViewModelFactory) {
    instance.helpAndFeedbackViewModelFactory = helpAndFeedbackViewModelFactory;
  }
}
