/*
 * Fills every injectable field of a HostActivity, both the eleven it inherits from BaseActivity
 * and its own thirteen. All twenty-four providers are captured at construction. On each
 * injectMembers call, the inherited fields are set first through BaseActivity_MembersInjector's
 * static setters, then the HostActivity fields through the setters below. The base setters are
 * static, so no BaseActivity_MembersInjector instance is needed. Because of that, this class keeps
 * its own copies of the eleven base providers, and they must be kept in step with the base
 * injector when BaseActivity gains or loses a field.
 */
package com.meltarix.portal.ui;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.mail.tracking.ReachTracker;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.appmon.MailAppMonProxy;
import com.meltarix.portal.billing.BillingUserInventory;
import com.meltarix.portal.consents.ConsentStatusProvider;
import com.meltarix.portal.consents.ConsentStorage;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.DeviceInfoHelper;
import com.meltarix.portal.helper.update.InAppUpdateSnackbarHelper;
import com.meltarix.portal.manager.AgofConfigBlock;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.notifications.launcher.LauncherBadge;
import com.meltarix.portal.pcl.MailPCLActionExecutor;
import com.meltarix.portal.push.PushProblemTracker;
import com.meltarix.portal.stats.AppStats;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.ui.permissionPlayOut.PermissionPlayOutHelper;
import com.meltarix.portal.ui.pinlock.PinLockManager;
import com.meltarix.portal.ui.rating.RatingDialogManager;
import com.meltarix.portal.util.TimeTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HostActivity_MembersInjector implements MembersInjector<HostActivity> {
  /**
   * The first eleven provider fields mirror BaseActivity_MembersInjector one for one and feed
   * inherited fields. The rest, from accountProviderClientProvider on, feed fields declared on
   * HostActivity.
   */
  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<LauncherBadge> launcherBadgeProvider;

  private final Provider<PayMailManager> payMailManagerProvider;

  private final Provider<BillingUserInventory> billingUserInventoryProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  private final Provider<ReachTracker> reachTrackerProvider;

  private final Provider<PinLockManager> pinLockManagerProvider;

  private final Provider<CrashManager> crashManagerProvider;

  private final Provider<ConsentStatusProvider> consentStatusProvider;

  private final Provider<DeviceInfoHelper> deviceInfoHelperProvider;

  /**
   * First provider that belongs to HostActivity itself rather than to BaseActivity.
   */
  private final Provider<AccountProviderClient> accountProviderClientProvider;

  private final Provider<PushProblemTracker> pushProblemTrackerProvider;

  private final Provider<MailPCLActionExecutor> mailPclActionExecutorProvider;

  private final Provider<RatingDialogManager> ratingDialogManagerProvider;

  private final Provider<AppStats> appStatsProvider;

  private final Provider<AgofConfigBlock> agofConfigBlockProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<PermissionPlayOutHelper> permissionPlayOutHelperProvider;

  private final Provider<MailAppMonProxy> mailAppMonProxyProvider;

  /**
   * A Factory of this type, such as HostActivityViewModelFactory_Factory, builds a new
   * HostActivityViewModelFactory on every get(). The activity therefore receives its own factory
   * object whenever it is injected.
   */
  private final Provider<HostActivityViewModelFactory> viewModelFactoryProvider;

  private final Provider<TimeTracker> timeTrackerProvider;

  private final Provider<ConsentStorage> consentStorageProvider;

  private final Provider<InAppUpdateSnackbarHelper> inAppUpdateSnackbarHelperProvider;

  /**
   * Takes all twenty-four providers. The first eleven come in the same order as in
   * BaseActivity_MembersInjector's constructor, and the thirteen HostActivity providers follow.
   */
  public HostActivity_MembersInjector(Provider<Tracker> trackerHelperProvider,
      Provider<Preferences> preferencesProvider,
      Provider<LauncherBadge> launcherBadgeProvider,
      Provider<PayMailManager> payMailManagerProvider,
      Provider<BillingUserInventory> billingUserInventoryProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<ReachTracker> reachTrackerProvider, Provider<PinLockManager> pinLockManagerProvider,
      Provider<CrashManager> crashManagerProvider,
      Provider<ConsentStatusProvider> consentStatusProvider,
      Provider<DeviceInfoHelper> deviceInfoHelperProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<PushProblemTracker> pushProblemTrackerProvider,
      Provider<MailPCLActionExecutor> mailPclActionExecutorProvider,
      Provider<RatingDialogManager> ratingDialogManagerProvider,
      Provider<AppStats> appStatsProvider, Provider<AgofConfigBlock> agofConfigBlockProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<PermissionPlayOutHelper> permissionPlayOutHelperProvider,
      Provider<MailAppMonProxy> mailAppMonProxyProvider,
      Provider<HostActivityViewModelFactory> viewModelFactoryProvider,
      Provider<TimeTracker> timeTrackerProvider, Provider<ConsentStorage> consentStorageProvider,
      Provider<InAppUpdateSnackbarHelper> inAppUpdateSnackbarHelperProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
    this.preferencesProvider = preferencesProvider;
    this.launcherBadgeProvider = launcherBadgeProvider;
    this.payMailManagerProvider = payMailManagerProvider;
    this.billingUserInventoryProvider = billingUserInventoryProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.reachTrackerProvider = reachTrackerProvider;
    this.pinLockManagerProvider = pinLockManagerProvider;
    this.crashManagerProvider = crashManagerProvider;
    this.consentStatusProvider = consentStatusProvider;
    this.deviceInfoHelperProvider = deviceInfoHelperProvider;
    this.accountProviderClientProvider = accountProviderClientProvider;
    this.pushProblemTrackerProvider = pushProblemTrackerProvider;
    this.mailPclActionExecutorProvider = mailPclActionExecutorProvider;
    this.ratingDialogManagerProvider = ratingDialogManagerProvider;
    this.appStatsProvider = appStatsProvider;
    this.agofConfigBlockProvider = agofConfigBlockProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.permissionPlayOutHelperProvider = permissionPlayOutHelperProvider;
    this.mailAppMonProxyProvider = mailAppMonProxyProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.timeTrackerProvider = timeTrackerProvider;
    this.consentStorageProvider = consentStorageProvider;
    this.inAppUpdateSnackbarHelperProvider = inAppUpdateSnackbarHelperProvider;
  }

  /**
   * Forwards its arguments unchanged to the constructor, so the argument order must match it
   * exactly. Several parameters share a type only with themselves, but swapping two of the same
   * type would still compile.
   */
  public static MembersInjector<HostActivity> create(Provider<Tracker> trackerHelperProvider,
      Provider<Preferences> preferencesProvider,
      Provider<LauncherBadge> launcherBadgeProvider,
      Provider<PayMailManager> payMailManagerProvider,
      Provider<BillingUserInventory> billingUserInventoryProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<ReachTracker> reachTrackerProvider, Provider<PinLockManager> pinLockManagerProvider,
      Provider<CrashManager> crashManagerProvider,
      Provider<ConsentStatusProvider> consentStatusProvider,
      Provider<DeviceInfoHelper> deviceInfoHelperProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<PushProblemTracker> pushProblemTrackerProvider,
      Provider<MailPCLActionExecutor> mailPclActionExecutorProvider,
      Provider<RatingDialogManager> ratingDialogManagerProvider,
      Provider<AppStats> appStatsProvider, Provider<AgofConfigBlock> agofConfigBlockProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<PermissionPlayOutHelper> permissionPlayOutHelperProvider,
      Provider<MailAppMonProxy> mailAppMonProxyProvider,
      Provider<HostActivityViewModelFactory> viewModelFactoryProvider,
      Provider<TimeTracker> timeTrackerProvider, Provider<ConsentStorage> consentStorageProvider,
      Provider<InAppUpdateSnackbarHelper> inAppUpdateSnackbarHelperProvider) {
    return new HostActivity_MembersInjector(trackerHelperProvider, preferencesProvider, launcherBadgeProvider, payMailManagerProvider, billingUserInventoryProvider, rxCommandExecutorProvider, reachTrackerProvider, pinLockManagerProvider, crashManagerProvider, consentStatusProvider, deviceInfoHelperProvider, accountProviderClientProvider, pushProblemTrackerProvider, mailPclActionExecutorProvider, ratingDialogManagerProvider, appStatsProvider, agofConfigBlockProvider, featureManagerProvider, permissionPlayOutHelperProvider, mailAppMonProxyProvider, viewModelFactoryProvider, timeTrackerProvider, consentStorageProvider, inAppUpdateSnackbarHelperProvider);
  }

  /**
   * Every provider's get() is called exactly once per call, and each result goes to one field. If
   * any provider throws, the fields set before it stay set, and the later ones, including all
   * HostActivity fields when a base provider fails, remain unset.
   */
  @Override
  public void injectMembers(HostActivity instance) {
    // Inherited fields are written first, through the base injector's static setters, and in the
    // same order the base injector uses. Because HostActivity is a BaseActivity, it can be passed
    // straight to these setters.
    BaseActivity_MembersInjector.injectTrackerHelper(instance, trackerHelperProvider.get());
    BaseActivity_MembersInjector.injectPreferences(instance, preferencesProvider.get());
    BaseActivity_MembersInjector.injectLauncherBadge(instance, launcherBadgeProvider.get());
    BaseActivity_MembersInjector.injectPayMailManager(instance, payMailManagerProvider.get());
    BaseActivity_MembersInjector.injectBillingUserInventory(instance, billingUserInventoryProvider.get());
    BaseActivity_MembersInjector.injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    BaseActivity_MembersInjector.injectReachTracker(instance, reachTrackerProvider.get());
    BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    BaseActivity_MembersInjector.injectCrashManager(instance, crashManagerProvider.get());
    BaseActivity_MembersInjector.injectConsentStatusProvider(instance, consentStatusProvider.get());
    BaseActivity_MembersInjector.injectDeviceInfoHelper(instance, deviceInfoHelperProvider.get());
    // From here on the fields belong to HostActivity, and each is assigned by a setter defined in
    // this class.
    injectAccountProviderClient(instance, accountProviderClientProvider.get());
    injectPushProblemTracker(instance, pushProblemTrackerProvider.get());
    injectMailPclActionExecutor(instance, mailPclActionExecutorProvider.get());
    injectRatingDialogManager(instance, ratingDialogManagerProvider.get());
    injectAppStats(instance, appStatsProvider.get());
    injectAgofConfigBlock(instance, agofConfigBlockProvider.get());
    injectFeatureManager(instance, featureManagerProvider.get());
    injectPermissionPlayOutHelper(instance, permissionPlayOutHelperProvider.get());
    injectMailAppMonProxy(instance, mailAppMonProxyProvider.get());
    // The view model factory is injected like any other field, so the activity can read it only
    // after injectMembers has returned.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectTimeTracker(instance, timeTrackerProvider.get());
    injectConsentStorage(instance, consentStorageProvider.get());
    injectInAppUpdateSnackbarHelper(instance, inAppUpdateSnackbarHelperProvider.get());
  }

  /**
   * Public and static for the same reason as the base setters: code that injects a subclass of
   * HostActivity can call them directly. Each one is a plain assignment with no null check.
   */
  public static void injectAccountProviderClient(HostActivity instance,
      AccountProviderClient accountProviderClient) {
    instance.accountProviderClient = accountProviderClient;
  }

  public static void injectPushProblemTracker(HostActivity instance,
      PushProblemTracker pushProblemTracker) {
    instance.pushProblemTracker = pushProblemTracker;
  }

  public static void injectMailPclActionExecutor(HostActivity instance,
      MailPCLActionExecutor mailPclActionExecutor) {
    instance.mailPclActionExecutor = mailPclActionExecutor;
  }

  public static void injectRatingDialogManager(HostActivity instance,
      RatingDialogManager ratingDialogManager) {
    instance.ratingDialogManager = ratingDialogManager;
  }

  public static void injectAppStats(HostActivity instance, AppStats appStats) {
    instance.appStats = appStats;
  }

  public static void injectAgofConfigBlock(HostActivity instance,
      AgofConfigBlock agofConfigBlock) {
    instance.agofConfigBlock = agofConfigBlock;
  }

  /**
   * Stores the FeatureManager the activity receives. HostActivityViewModelFactory_Factory fetches
   * one of its own from its provider, so whether the two are the same object depends on the
   * binding's scope.
   */
  public static void injectFeatureManager(HostActivity instance, FeatureManager featureManager) {
    instance.featureManager = featureManager;
  }

  public static void injectPermissionPlayOutHelper(HostActivity instance,
      PermissionPlayOutHelper permissionPlayOutHelper) {
    instance.permissionPlayOutHelper = permissionPlayOutHelper;
  }

  public static void injectMailAppMonProxy(HostActivity instance,
      MailAppMonProxy mailAppMonProxy) {
    instance.mailAppMonProxy = mailAppMonProxy;
  }

  /**
   * Overwrites any factory left from an earlier injection of the same instance.
   */
  public static void injectViewModelFactory(HostActivity instance,
      HostActivityViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectTimeTracker(HostActivity instance, TimeTracker timeTracker) {
    instance.timeTracker = timeTracker;
  }

  public static void injectConsentStorage(HostActivity instance, ConsentStorage consentStorage) {
    instance.consentStorage = consentStorage;
  }

  /**
   * Last setter called by injectMembers, so this field being set means every other field was set
   * before it.
   */
  public static void injectInAppUpdateSnackbarHelper(HostActivity instance,
      InAppUpdateSnackbarHelper inAppUpdateSnackbarHelper) {
    instance.inAppUpdateSnackbarHelper = inAppUpdateSnackbarHelper;
  }
}
