/*
 * Fills the two injectable fields of an OnboardingActivity from Dagger providers. The constructor,
 * or create, keeps one provider per field. Each injectMembers call asks both providers for a value
 * and passes it to the matching static setter, which assigns the field directly. The static
 * setters can also be called on their own with a value already in hand, skipping the providers.
 */
package com.meltarix.portal.trackandtrace.ui.onboarding;

import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsAccountFilter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OnboardingActivity_MembersInjector implements MembersInjector<OnboardingActivity> {
  private final Provider<SmartInboxSettingsAccountFilter> smartInboxSettingsAccountFilterProvider;

  private final Provider<OnboardingTrackerHelper> onboardingTrackerHelperProvider;

  public OnboardingActivity_MembersInjector(
      Provider<SmartInboxSettingsAccountFilter> smartInboxSettingsAccountFilterProvider,
      Provider<OnboardingTrackerHelper> onboardingTrackerHelperProvider) {
    this.smartInboxSettingsAccountFilterProvider = smartInboxSettingsAccountFilterProvider;
    this.onboardingTrackerHelperProvider = onboardingTrackerHelperProvider;
  }

  public static MembersInjector<OnboardingActivity> create(
      Provider<SmartInboxSettingsAccountFilter> smartInboxSettingsAccountFilterProvider,
      Provider<OnboardingTrackerHelper> onboardingTrackerHelperProvider) {
    return new OnboardingActivity_MembersInjector(smartInboxSettingsAccountFilterProvider,
        onboardingTrackerHelperProvider);}

  /**
   * The filter is set before the tracker helper, and each get() runs at injection time. If the
   * first provider throws, the helper field is never assigned.
   */
  @Override public void injectMembers(OnboardingActivity instance) {
    injectSmartInboxSettingsAccountFilter(instance, smartInboxSettingsAccountFilterProvider.get());
    injectOnboardingTrackerHelper(instance, onboardingTrackerHelperProvider.get());
  }

  public static void injectSmartInboxSettingsAccountFilter(OnboardingActivity instance,
      SmartInboxSettingsAccountFilter smartInboxSettingsAccountFilter) {
    // This is a direct field write, so the field cannot be private. A null argument is stored as
    // is, with no check.
    instance.smartInboxSettingsAccountFilter = smartInboxSettingsAccountFilter;
  }

  public static void injectOnboardingTrackerHelper(OnboardingActivity instance,
      OnboardingTrackerHelper onboardingTrackerHelper) {
    instance.onboardingTrackerHelper = onboardingTrackerHelper;
  }
}
