/*
 * Fills the injectable fields of a NewsletterSmartViewFragment from three Dagger providers. Each
 * injectMembers call takes one value from each provider. The tracker and counter go through the
 * static setters of SmartInboxHeaderFragment_MembersInjector, which accept this fragment as a
 * SmartInboxHeaderFragment. The feature manager is written by this class's own setter.
 */
package com.meltarix.portal.smartinbox.newsletter;

import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.smartinbox.SmartInboxViewCounter;
import com.meltarix.portal.smartinbox.ui.SmartInboxHeaderFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsletterSmartViewFragment_MembersInjector implements MembersInjector<NewsletterSmartViewFragment> {
  private final Provider<Tracker> trackerProvider;

  private final Provider<SmartInboxViewCounter> counterProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  public NewsletterSmartViewFragment_MembersInjector(Provider<Tracker> trackerProvider,
      Provider<SmartInboxViewCounter> counterProvider,
      Provider<FeatureManager> featureManagerProvider) {
    this.trackerProvider = trackerProvider;
    this.counterProvider = counterProvider;
    this.featureManagerProvider = featureManagerProvider;
  }

  public static MembersInjector<NewsletterSmartViewFragment> create(
      Provider<Tracker> trackerProvider, Provider<SmartInboxViewCounter> counterProvider,
      Provider<FeatureManager> featureManagerProvider) {
      return new NewsletterSmartViewFragment_MembersInjector(trackerProvider, counterProvider, featureManagerProvider);
  }

  @Override
  public void injectMembers(NewsletterSmartViewFragment instance) {
    // These two fields are reached through the header fragment type, so a change to those setters
    // also changes how this fragment is injected.
    SmartInboxHeaderFragment_MembersInjector.injectTracker(instance, trackerProvider.get());
    SmartInboxHeaderFragment_MembersInjector.injectCounter(instance, counterProvider.get());
    injectFeatureManager(instance, featureManagerProvider.get());
  }

  /**
   * Plain assignment with no null check, so a null feature manager is stored as given.
   */
  public static void injectFeatureManager(NewsletterSmartViewFragment instance,
      FeatureManager featureManager) {
    instance.featureManager = featureManager;
  }
}
