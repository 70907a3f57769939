/*
 * Makes a new SmartInboxViewFragmentFactory on each get(), taking the FeatureManager from its
 * provider at the moment of the call; create builds the factory from a provider, and newInstance
 * builds the target directly from a FeatureManager.
 */
package com.meltarix.portal.ui.maildetails;

import com.meltarix.portal.featuretoggle.FeatureManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SmartInboxViewFragmentFactory_Factory implements Factory<SmartInboxViewFragmentFactory> {
  private final Provider<FeatureManager> featureManagerProvider;

  public SmartInboxViewFragmentFactory_Factory(Provider<FeatureManager> featureManagerProvider) {
    this.featureManagerProvider = featureManagerProvider;
  }

  @Override
  public SmartInboxViewFragmentFactory get() {
    // Nothing is cached, so two calls give two separate instances.
    return newInstance(featureManagerProvider.get());
  }

  public static SmartInboxViewFragmentFactory_Factory create(
      Provider<FeatureManager> featureManagerProvider) {
    return new SmartInboxViewFragmentFactory_Factory(featureManagerProvider);
  }

  public static SmartInboxViewFragmentFactory newInstance(FeatureManager featureManager) {
    return new SmartInboxViewFragmentFactory(featureManager);
  }
}
