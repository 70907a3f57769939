/*
 * Fills the injected fields of the widget configuration activity, in the style of a Dagger members
 * injector. It holds one Provider per dependency and fetches nothing until injectMembers runs. At
 * that point it pulls one value from each provider and assigns it. The eleven base-activity fields
 * go through BaseActivity_MembersInjector first, then the two fields declared on the configuration
 * activity itself. The activity triggers this from onCreate through the application component's
 * inject call.
 */
package com.meltarix.portal.ui.appwidget.config;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.mail.tracking.ReachTracker;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.billing.BillingUserInventory;
import com.meltarix.portal.consents.ConsentStatusProvider;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.helper.DeviceInfoHelper;
import com.meltarix.portal.helper.refresh.MailRefresherProvider;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.notifications.launcher.LauncherBadge;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.ui.BaseActivity_MembersInjector;
import com.meltarix.portal.ui.pinlock.PinLockManager;

import dagger.MembersInjector;

import javax.inject.Provider;

// CHECKSTYLE:OFF
@SuppressWarnings("checkstyle:all")
public final class AbstractAppWidgetConfigurationActivity_MembersInjector implements MembersInjector<AbstractAppWidgetConfigurationActivity> {
  /**
   * One provider per injected field. Each is used once in injectMembers to produce the value for
   * its field.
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

  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<MailRefresherProvider> mailRefresherProvider;

  /**
   * Only stores the providers, so no dependency is created or looked up when the injector itself
   * is built.
   */
  public AbstractAppWidgetConfigurationActivity_MembersInjector(
      Provider<Tracker> trackerHelperProvider,
      Provider<Preferences> preferencesProvider,
      Provider<LauncherBadge> launcherBadgeProvider,
      Provider<PayMailManager> payMailManagerProvider,
      Provider<BillingUserInventory> billingUserInventoryProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<ReachTracker> reachTrackerProvider,
      Provider<PinLockManager> pinLockManagerProvider,
      Provider<CrashManager> crashManagerProvider,
      Provider<ConsentStatusProvider> consentStatusProvider,
      Provider<DeviceInfoHelper> deviceInfoHelperProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<MailRefresherProvider> mailRefresherProvider) {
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
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.mailRefresherProvider = mailRefresherProvider;
  }

  /**
   * Takes the same providers in the same order as the constructor. Every parameter has a distinct
   * type, so a misordered call fails to compile instead of crossing dependencies.
   */
  public static MembersInjector<AbstractAppWidgetConfigurationActivity> create(
      Provider<Tracker> trackerHelperProvider,
      Provider<Preferences> preferencesProvider,
      Provider<LauncherBadge> launcherBadgeProvider,
      Provider<PayMailManager> payMailManagerProvider,
      Provider<BillingUserInventory> billingUserInventoryProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<ReachTracker> reachTrackerProvider,
      Provider<PinLockManager> pinLockManagerProvider,
      Provider<CrashManager> crashManagerProvider,
      Provider<ConsentStatusProvider> consentStatusProvider,
      Provider<DeviceInfoHelper> deviceInfoHelperProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<MailRefresherProvider> mailRefresherProvider) {
    return new AbstractAppWidgetConfigurationActivity_MembersInjector(trackerHelperProvider, preferencesProvider, launcherBadgeProvider, payMailManagerProvider, billingUserInventoryProvider, rxCommandExecutorProvider, reachTrackerProvider, pinLockManagerProvider, crashManagerProvider, consentStatusProvider, deviceInfoHelperProvider, folderProviderClientProvider, mailRefresherProvider);
  }

  /**
   * Each provider's get() is called once per injection. Whether the instance gets a shared or a
   * new object depends on how that provider is bound, not on this code.
   */
  @Override
  public void injectMembers(AbstractAppWidgetConfigurationActivity instance) {
    // Base-class fields come first. trackerHelper among them is what finishConfiguration uses to
    // record the widget addition.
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
    // The activity's own two fields, both needed by onFolderSelected to start the folder refresh
    // and mark it.
    injectFolderProviderClient(instance, folderProviderClientProvider.get());
    injectMailRefresherProvider(instance, mailRefresherProvider.get());
  }

  /**
   * Assigns the package-private field directly, which works because this class sits in the same
   * package as the activity.
   */
  public static void injectFolderProviderClient(
      AbstractAppWidgetConfigurationActivity instance, FolderProviderClient folderProviderClient) {
    instance.folderProviderClient = folderProviderClient;
  }

  /**
   * Same direct assignment as above for the refresher provider used when a folder is selected.
   */
  public static void injectMailRefresherProvider(
      AbstractAppWidgetConfigurationActivity instance, MailRefresherProvider mailRefresherProvider) {
    instance.mailRefresherProvider = mailRefresherProvider;
  }
}
