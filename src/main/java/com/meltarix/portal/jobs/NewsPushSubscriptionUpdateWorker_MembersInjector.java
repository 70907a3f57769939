/*
 * Fills the featureManager and preferences fields of a NewsPushSubscriptionUpdateWorker.
 * injectMembers reads one value from each provider per call and passes it to the matching static
 * setter, which can also be called directly with a value already at hand.
 */
package com.meltarix.portal.jobs;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.featuretoggle.FeatureManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsPushSubscriptionUpdateWorker_MembersInjector implements MembersInjector<NewsPushSubscriptionUpdateWorker> {
  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<Preferences> preferencesProvider;

  /**
   * The providers are only stored here; nothing is fetched from them until injectMembers runs.
   */
  public NewsPushSubscriptionUpdateWorker_MembersInjector(
      Provider<FeatureManager> featureManagerProvider, Provider<Preferences> preferencesProvider) {
    this.featureManagerProvider = featureManagerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<NewsPushSubscriptionUpdateWorker> create(
      Provider<FeatureManager> featureManagerProvider, Provider<Preferences> preferencesProvider) {
    return new NewsPushSubscriptionUpdateWorker_MembersInjector(featureManagerProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(NewsPushSubscriptionUpdateWorker instance) {
    // Feature manager is set before preferences; each setter stores whatever the provider returns,
    // null included, and if the first provider throws, preferences stays unset.
    injectFeatureManager(instance, featureManagerProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectFeatureManager(NewsPushSubscriptionUpdateWorker instance,
      FeatureManager featureManager) {
    instance.featureManager = featureManager;
  }

  public static void injectPreferences(NewsPushSubscriptionUpdateWorker instance,
      Preferences preferences) {
    instance.preferences = preferences;
  }
}
