/*
 * Supplies the six dependencies of an OnboardingViewModelFactory through Dagger member injection.
 * Each dependency comes in as its own provider, kept in a field from the constructor or create.
 * injectMembers resolves the providers in a fixed order and passes each value to a static setter
 * that assigns the matching field on the target. Injection writes fields rather than constructor
 * arguments, so the target factory must already exist before injectMembers is called.
 */
package com.meltarix.portal.trackandtrace.ui.onboarding.viewmodel;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.helper.NetworkWatcherWrapper;
import com.meltarix.portal.manager.OnboardingWizardConfigSharedPrefWrapper;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.trackandtrace.ui.onboarding.OnboardingTrackerHelper;
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OnboardingViewModelFactory_MembersInjector implements MembersInjector<OnboardingViewModelFactory> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<SmartInboxPermissionStore> smartInboxPermissionStoreProvider;

  private final Provider<NetworkWatcherWrapper> networkWatcherWrapperProvider;

  /**
   * Unlike the other fields, this name has no Provider suffix, yet it holds a Provider of
   * MailCommunicatorProvider. Its get() yields the MailCommunicatorProvider object itself.
   */
  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  private final Provider<OnboardingTrackerHelper> onboardingTrackerHelperProvider;

  private final Provider<OnboardingWizardConfigSharedPrefWrapper> onboardingWizardConfigSharedPrefWrapperProvider;

  /**
   * Only stores the providers; nothing is resolved here, so no dependency is obtained before
   * injectMembers runs.
   */
  public OnboardingViewModelFactory_MembersInjector(Provider<Preferences> preferencesProvider,
      Provider<SmartInboxPermissionStore> smartInboxPermissionStoreProvider,
      Provider<NetworkWatcherWrapper> networkWatcherWrapperProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProvider,
      Provider<OnboardingTrackerHelper> onboardingTrackerHelperProvider,
      Provider<OnboardingWizardConfigSharedPrefWrapper> onboardingWizardConfigSharedPrefWrapperProvider) {
    this.preferencesProvider = preferencesProvider;
    this.smartInboxPermissionStoreProvider = smartInboxPermissionStoreProvider;
    this.networkWatcherWrapperProvider = networkWatcherWrapperProvider;
    this.mailCommunicatorProvider = mailCommunicatorProvider;
    this.onboardingTrackerHelperProvider = onboardingTrackerHelperProvider;
    this.onboardingWizardConfigSharedPrefWrapperProvider = onboardingWizardConfigSharedPrefWrapperProvider;
  }

  /**
   * Same as the constructor, but the result is typed as the MembersInjector interface. Callers
   * then see only injectMembers.
   */
  public static MembersInjector<OnboardingViewModelFactory> create(
      Provider<Preferences> preferencesProvider,
      Provider<SmartInboxPermissionStore> smartInboxPermissionStoreProvider,
      Provider<NetworkWatcherWrapper> networkWatcherWrapperProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProvider,
      Provider<OnboardingTrackerHelper> onboardingTrackerHelperProvider,
      Provider<OnboardingWizardConfigSharedPrefWrapper> onboardingWizardConfigSharedPrefWrapperProvider) {
    return new OnboardingViewModelFactory_MembersInjector(preferencesProvider,
        smartInboxPermissionStoreProvider,
        networkWatcherWrapperProvider,
        mailCommunicatorProvider,
        onboardingTrackerHelperProvider,
        onboardingWizardConfigSharedPrefWrapperProvider);}

  /**
   * The get() calls follow the field order. If any provider throws, the fields before it are
   * already assigned and the rest stay untouched, leaving a partly injected factory.
   */
  @Override public void injectMembers(OnboardingViewModelFactory instance) {
    injectPreferences(instance, preferencesProvider.get());
    injectSmartInboxPermissionStore(instance, smartInboxPermissionStoreProvider.get());
    injectNetworkWatcherWrapper(instance, networkWatcherWrapperProvider.get());
    injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
    injectOnboardingTrackerHelper(instance, onboardingTrackerHelperProvider.get());
    injectOnboardingWizardConfigSharedPrefWrapper(instance, onboardingWizardConfigSharedPrefWrapperProvider.get());
  }

  /**
   * Each static setter is a single assignment with no null check, so one dependency can be set
   * without building the other five.
   */
  public static void injectPreferences(OnboardingViewModelFactory instance,
      Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectSmartInboxPermissionStore(OnboardingViewModelFactory instance,
      SmartInboxPermissionStore smartInboxPermissionStore) {
    instance.smartInboxPermissionStore = smartInboxPermissionStore;
  }

  public static void injectNetworkWatcherWrapper(OnboardingViewModelFactory instance,
      NetworkWatcherWrapper networkWatcherWrapper) {
    instance.networkWatcherWrapper = networkWatcherWrapper;
  }

  public static void injectMailCommunicatorProvider(OnboardingViewModelFactory instance,
      MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  public static void injectOnboardingTrackerHelper(OnboardingViewModelFactory instance,
      OnboardingTrackerHelper onboardingTrackerHelper) {
    instance.onboardingTrackerHelper = onboardingTrackerHelper;
  }

  /**
   * Runs last in injectMembers, after the other five fields have been assigned.
   */
  public static void injectOnboardingWizardConfigSharedPrefWrapper(
      OnboardingViewModelFactory instance,
      OnboardingWizardConfigSharedPrefWrapper onboardingWizardConfigSharedPrefWrapper) {
    instance.onboardingWizardConfigSharedPrefWrapper = onboardingWizardConfigSharedPrefWrapper;
  }
}
