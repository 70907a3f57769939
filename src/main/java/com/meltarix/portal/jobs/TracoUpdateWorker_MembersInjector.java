/*
 * Fills the preferences, feature manager and consent updater fields of a TracoUpdateWorker. The
 * create factory and the constructor both just keep the three providers; injectMembers then pulls
 * one value from each and hands it to a static setter, and the setters can also be called on their
 * own.
 */
package com.meltarix.portal.jobs;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.consents.TracoConsentUpdater;
import com.meltarix.portal.featuretoggle.FeatureManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TracoUpdateWorker_MembersInjector implements MembersInjector<TracoUpdateWorker> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<TracoConsentUpdater> tracoConsentUpdaterProvider;

  /**
   * Providers are stored as given; a null provider only fails later, when injectMembers calls it.
   */
  public TracoUpdateWorker_MembersInjector(Provider<Preferences> preferencesProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<TracoConsentUpdater> tracoConsentUpdaterProvider) {
    this.preferencesProvider = preferencesProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.tracoConsentUpdaterProvider = tracoConsentUpdaterProvider;
  }

  public static MembersInjector<TracoUpdateWorker> create(Provider<Preferences> preferencesProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<TracoConsentUpdater> tracoConsentUpdaterProvider) {
    return new TracoUpdateWorker_MembersInjector(preferencesProvider, featureManagerProvider, tracoConsentUpdaterProvider);
  }

  @Override
  public void injectMembers(TracoUpdateWorker instance) {
    // Order is preferences, feature manager, consent updater; an exception from one provider
    // leaves the later fields unset.
    injectPreferences(instance, preferencesProvider.get());
    injectFeatureManager(instance, featureManagerProvider.get());
    injectTracoConsentUpdater(instance, tracoConsentUpdaterProvider.get());
  }

  public static void injectPreferences(TracoUpdateWorker instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectFeatureManager(TracoUpdateWorker instance,
      FeatureManager featureManager) {
    instance.featureManager = featureManager;
  }

  /**
   * Stores the updater directly in the worker's field with no null check.
   */
  public static void injectTracoConsentUpdater(TracoUpdateWorker instance,
      TracoConsentUpdater tracoConsentUpdater) {
    instance.tracoConsentUpdater = tracoConsentUpdater;
  }
}
