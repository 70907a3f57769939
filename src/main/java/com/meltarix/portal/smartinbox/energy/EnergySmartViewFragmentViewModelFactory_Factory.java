/*
 * Dagger factory for EnergySmartViewFragmentViewModelFactory. It holds providers for the tracker,
 * the smart inbox view counter and the feature manager. Each get() asks all three for a value and
 * passes them to newInstance, so this class caches no instance itself. create wraps the providers,
 * while newInstance builds directly from values already in hand.
 */
package com.meltarix.portal.smartinbox.energy;

import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.smartinbox.SmartInboxViewCounter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EnergySmartViewFragmentViewModelFactory_Factory implements Factory<EnergySmartViewFragmentViewModelFactory> {
  private final Provider<Tracker> trackerProvider;

  private final Provider<SmartInboxViewCounter> smartInboxViewCounterProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  public EnergySmartViewFragmentViewModelFactory_Factory(Provider<Tracker> trackerProvider,
      Provider<SmartInboxViewCounter> smartInboxViewCounterProvider,
      Provider<FeatureManager> featureManagerProvider) {
    this.trackerProvider = trackerProvider;
    this.smartInboxViewCounterProvider = smartInboxViewCounterProvider;
    this.featureManagerProvider = featureManagerProvider;
  }

  @Override
  public EnergySmartViewFragmentViewModelFactory get() {
    // Arguments are fetched on each call, in constructor order: tracker, view counter, feature
    // manager. Whether the same objects come back each time depends on how the providers
    // themselves are scoped.
    return newInstance(trackerProvider.get(), smartInboxViewCounterProvider.get(), featureManagerProvider.get());
  }

  public static EnergySmartViewFragmentViewModelFactory_Factory create(
      Provider<Tracker> trackerProvider, Provider<SmartInboxViewCounter> smartInboxViewCounterProvider,
      Provider<FeatureManager> featureManagerProvider) {
    return new EnergySmartViewFragmentViewModelFactory_Factory(trackerProvider, 
            smartInboxViewCounterProvider, 
            featureManagerProvider);
  }

  public static EnergySmartViewFragmentViewModelFactory newInstance(Tracker tracker,
      SmartInboxViewCounter smartInboxViewCounter, FeatureManager featureManager) {
    return new EnergySmartViewFragmentViewModelFactory(tracker, 
            smartInboxViewCounter, 
            featureManager);
  }
}
