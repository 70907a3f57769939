/*
 * Fills the three @Inject fields of DebugSettingsFragment from Providers. The constructor and
 * create only store the providers. injectMembers takes one fresh get() from each provider per call
 * and passes it to the matching static setter. Each setter assigns the package-visible field
 * directly, which is why those fields can't be private and why this class sits in the same
 * package.
 */
package com.meltarix.portal.ui.preferences;

import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.ui.compose.FeedbackBuilder;
import com.meltarix.portal.util.ComposeToggle;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DebugSettingsFragment_MembersInjector implements MembersInjector<DebugSettingsFragment> {
  private final Provider<ComposeToggle> composeToggleProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<FeedbackBuilder> mailFeedbackBuilderProvider;

  public DebugSettingsFragment_MembersInjector(Provider<ComposeToggle> composeToggleProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<FeedbackBuilder> mailFeedbackBuilderProvider) {
    this.composeToggleProvider = composeToggleProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.mailFeedbackBuilderProvider = mailFeedbackBuilderProvider;
  }

  public static MembersInjector<DebugSettingsFragment> create(
      Provider<ComposeToggle> composeToggleProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<FeedbackBuilder> mailFeedbackBuilderProvider) {
    return new DebugSettingsFragment_MembersInjector(composeToggleProvider, featureManagerProvider, mailFeedbackBuilderProvider);
  }

  @Override
  public void injectMembers(DebugSettingsFragment instance) {
    // Order is composeToggle, featureManager, then mailFeedbackBuilder; each get() runs once per
    // injectMembers call.
    injectComposeToggle(instance, composeToggleProvider.get());
    injectFeatureManager(instance, featureManagerProvider.get());
    injectMailFeedbackBuilder(instance, mailFeedbackBuilderProvider.get());
  }

  /**
   * The static setters let a caller set a single field with a ready instance, without going
   * through the providers.
   */
  public static void injectComposeToggle(DebugSettingsFragment instance,
      ComposeToggle composeToggle) {
    instance.composeToggle = composeToggle;
  }

  public static void injectFeatureManager(DebugSettingsFragment instance,
      FeatureManager featureManager) {
    instance.featureManager = featureManager;
  }

  public static void injectMailFeedbackBuilder(DebugSettingsFragment instance,
      FeedbackBuilder mailFeedbackBuilder) {
    instance.mailFeedbackBuilder = mailFeedbackBuilder;
  }
}
