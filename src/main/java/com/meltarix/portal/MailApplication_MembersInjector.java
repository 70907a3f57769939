/*
 * Fills the eleven @Inject fields of MailApplication from providers passed in at construction.
 * injectMembers asks each provider for a value and assigns it through a matching static method, in
 * the order the fields are declared. Only pollController is wrapped with DoubleCheck.lazy, so its
 * PollController is obtained on the first get() and reused after that. The static methods write
 * the protected fields directly, which works because this class is in MailApplication's package,
 * and they can also be called one at a time.
 */
package com.meltarix.portal;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.appmon.MailAppMonProxy;
import com.meltarix.portal.consents.ConsentStatusProvider;
import com.meltarix.portal.developer.DeveloperOptions;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.ProcessHelper;
import com.meltarix.portal.poll.PollController;
import com.meltarix.portal.tracking.ActivityScreenTimeTracker;
import com.meltarix.portal.ui.pinlock.PinLockLifecycleObserver;
import com.meltarix.portal.util.ComposeToggle;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class MailApplication_MembersInjector implements MembersInjector<MailApplication> {
  /**
   * Each provider is kept for the injector's lifetime and asked again on every injectMembers call;
   * this class caches no values.
   */
  private final Provider<Preferences> preferencesProvider;

  private final Provider<DeveloperOptions> developerOptionsProvider;

  private final Provider<PinLockLifecycleObserver> pinLockLifecycleObserverProvider;

  private final Provider<ProcessHelper> processHelperProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<ComposeToggle> composeToggleProvider;

  private final Provider<MailAppMonProxy> mailAppMonProxyProvider;

  private final Provider<PollController> pollControllerProvider;

  /**
   * Named like the field it fills, without the Provider suffix the others have; it holds a
   * Provider of the ConsentStatusProvider type.
   */
  private final Provider<ConsentStatusProvider> consentStatusProvider;

  private final Provider<ActivityScreenTimeTracker> activityScreenTimeTrackerProvider;

  private final Provider<GradleModuleInitializer> gradleModuleInitializerProvider;

  /**
   * Only stores the providers without calling them; no dependency is created until injectMembers
   * runs.
   */
  public MailApplication_MembersInjector(
      Provider<Preferences> preferencesProvider,
      Provider<DeveloperOptions> developerOptionsProvider,
      Provider<PinLockLifecycleObserver> pinLockLifecycleObserverProvider,
      Provider<ProcessHelper> processHelperProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<ComposeToggle> composeToggleProvider,
      Provider<MailAppMonProxy> mailAppMonProxyProvider,
      Provider<PollController> pollControllerProvider,
      Provider<ConsentStatusProvider> consentStatusProvider,
      Provider<ActivityScreenTimeTracker> activityScreenTimeTrackerProvider,
      Provider<GradleModuleInitializer> gradleModuleInitializerProvider) {
    this.preferencesProvider = preferencesProvider;
    this.developerOptionsProvider = developerOptionsProvider;
    this.pinLockLifecycleObserverProvider = pinLockLifecycleObserverProvider;
    this.processHelperProvider = processHelperProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.composeToggleProvider = composeToggleProvider;
    this.mailAppMonProxyProvider = mailAppMonProxyProvider;
    this.pollControllerProvider = pollControllerProvider;
    this.consentStatusProvider = consentStatusProvider;
    this.activityScreenTimeTrackerProvider = activityScreenTimeTrackerProvider;
    this.gradleModuleInitializerProvider = gradleModuleInitializerProvider;
  }

  /**
   * Static factory that passes its arguments unchanged, and in the same order, to the constructor.
   */
  public static MembersInjector<MailApplication> create(
      Provider<Preferences> preferencesProvider,
      Provider<DeveloperOptions> developerOptionsProvider,
      Provider<PinLockLifecycleObserver> pinLockLifecycleObserverProvider,
      Provider<ProcessHelper> processHelperProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<ComposeToggle> composeToggleProvider,
      Provider<MailAppMonProxy> mailAppMonProxyProvider,
      Provider<PollController> pollControllerProvider,
      Provider<ConsentStatusProvider> consentStatusProvider,
      Provider<ActivityScreenTimeTracker> activityScreenTimeTrackerProvider,
      Provider<GradleModuleInitializer> gradleModuleInitializerProvider) {
    return new MailApplication_MembersInjector(
        preferencesProvider,
        developerOptionsProvider,
        pinLockLifecycleObserverProvider,
        processHelperProvider,
        featureManagerProvider,
        composeToggleProvider,
        mailAppMonProxyProvider,
        pollControllerProvider,
        consentStatusProvider,
        activityScreenTimeTrackerProvider,
        gradleModuleInitializerProvider);
  }

  /**
   * Resolves every dependency except pollController during this call, so any failure in creating
   * one surfaces here.
   */
  @Override
  public void injectMembers(MailApplication instance) {
    injectPreferences(instance, preferencesProvider.get());
    injectDeveloperOptions(instance, developerOptionsProvider.get());
    injectPinLockLifecycleObserver(instance, pinLockLifecycleObserverProvider.get());
    injectProcessHelper(instance, processHelperProvider.get());
    injectFeatureManager(instance, featureManagerProvider.get());
    injectComposeToggle(instance, composeToggleProvider.get());
    injectMailAppMonProxy(instance, mailAppMonProxyProvider.get());
    // DoubleCheck.lazy delays the provider call until the first get() and then returns the same
    // instance every time. It uses double-checked locking, so concurrent first calls still get one
    // instance.
    injectPollController(instance, DoubleCheck.lazy(pollControllerProvider));
    injectConsentStatusProvider(instance, consentStatusProvider.get());
    injectActivityScreenTimeTracker(instance, activityScreenTimeTrackerProvider.get());
    injectGradleModuleInitializer(instance, gradleModuleInitializerProvider.get());
  }

  @InjectedFieldSignature("com.meltarix.portal.MailApplication.preferences")
  public static void injectPreferences(MailApplication instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  @InjectedFieldSignature("com.meltarix.portal.MailApplication.developerOptions")
  public static void injectDeveloperOptions(MailApplication instance,
      DeveloperOptions developerOptions) {
    instance.developerOptions = developerOptions;
  }

  @InjectedFieldSignature("com.meltarix.portal.MailApplication.pinLockLifecycleObserver")
  public static void injectPinLockLifecycleObserver(MailApplication instance,
      PinLockLifecycleObserver pinLockLifecycleObserver) {
    instance.pinLockLifecycleObserver = pinLockLifecycleObserver;
  }

  @InjectedFieldSignature("com.meltarix.portal.MailApplication.processHelper")
  public static void injectProcessHelper(MailApplication instance, ProcessHelper processHelper) {
    instance.processHelper = processHelper;
  }

  @InjectedFieldSignature("com.meltarix.portal.MailApplication.featureManager")
  public static void injectFeatureManager(MailApplication instance,
      FeatureManager featureManager) {
    instance.featureManager = featureManager;
  }

  @InjectedFieldSignature("com.meltarix.portal.MailApplication.composeToggle")
  public static void injectComposeToggle(MailApplication instance, ComposeToggle composeToggle) {
    instance.composeToggle = composeToggle;
  }

  @InjectedFieldSignature("com.meltarix.portal.MailApplication.mailAppMonProxy")
  public static void injectMailAppMonProxy(MailApplication instance,
      MailAppMonProxy mailAppMonProxy) {
    instance.mailAppMonProxy = mailAppMonProxy;
  }

  /**
   * Takes the Lazy wrapper rather than a PollController, to match the field's Lazy<PollController>
   * type.
   */
  @InjectedFieldSignature("com.meltarix.portal.MailApplication.pollController")
  public static void injectPollController(MailApplication instance,
      Lazy<PollController> pollController) {
    instance.pollController = pollController;
  }

  @InjectedFieldSignature("com.meltarix.portal.MailApplication.consentStatusProvider")
  public static void injectConsentStatusProvider(MailApplication instance,
      ConsentStatusProvider consentStatusProvider) {
    instance.consentStatusProvider = consentStatusProvider;
  }

  @InjectedFieldSignature("com.meltarix.portal.MailApplication.activityScreenTimeTracker")
  public static void injectActivityScreenTimeTracker(MailApplication instance,
      ActivityScreenTimeTracker activityScreenTimeTracker) {
    instance.activityScreenTimeTracker = activityScreenTimeTracker;
  }

  /**
   * Last field filled by injectMembers; onCreate calls gradleModuleInitializer.initialize() only
   * after injection.
   */
  @InjectedFieldSignature("com.meltarix.portal.MailApplication.gradleModuleInitializer")
  public static void injectGradleModuleInitializer(MailApplication instance,
      GradleModuleInitializer gradleModuleInitializer) {
    instance.gradleModuleInitializer = gradleModuleInitializer;
  }
}
