/*
 * Fills three fields of a PostAviseUserStateUpdateWorker: the request manager, the preferences and
 * the feature manager. injectMembers takes one value from each stored provider per call and passes
 * it to a static setter, and those setters can also be used alone with a ready value.
 */
package com.meltarix.portal.jobs;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.ui.post.PostAviseRequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PostAviseUserStateUpdateWorker_MembersInjector implements MembersInjector<PostAviseUserStateUpdateWorker> {
  private final Provider<PostAviseRequestManager> postAviseRequestManagerProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  /**
   * Providers are kept as given and are not called until injection.
   */
  public PostAviseUserStateUpdateWorker_MembersInjector(
      Provider<PostAviseRequestManager> postAviseRequestManagerProvider,
      Provider<Preferences> preferencesProvider, Provider<FeatureManager> featureManagerProvider) {
    this.postAviseRequestManagerProvider = postAviseRequestManagerProvider;
    this.preferencesProvider = preferencesProvider;
    this.featureManagerProvider = featureManagerProvider;
  }

  public static MembersInjector<PostAviseUserStateUpdateWorker> create(
      Provider<PostAviseRequestManager> postAviseRequestManagerProvider,
      Provider<Preferences> preferencesProvider, Provider<FeatureManager> featureManagerProvider) {
    return new PostAviseUserStateUpdateWorker_MembersInjector(postAviseRequestManagerProvider, preferencesProvider, featureManagerProvider);
  }

  @Override
  public void injectMembers(PostAviseUserStateUpdateWorker instance) {
    // Fields are set in the order request manager, preferences, feature manager; if a provider
    // throws, the fields after it stay unset.
    injectPostAviseRequestManager(instance, postAviseRequestManagerProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectFeatureManager(instance, featureManagerProvider.get());
  }

  /**
   * Writes the worker's field directly, so that field must be visible from this package; the value
   * is stored without a null check, replacing any earlier one.
   */
  public static void injectPostAviseRequestManager(PostAviseUserStateUpdateWorker instance,
      PostAviseRequestManager postAviseRequestManager) {
    instance.postAviseRequestManager = postAviseRequestManager;
  }

  public static void injectPreferences(PostAviseUserStateUpdateWorker instance,
      Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectFeatureManager(PostAviseUserStateUpdateWorker instance,
      FeatureManager featureManager) {
    instance.featureManager = featureManager;
  }
}
