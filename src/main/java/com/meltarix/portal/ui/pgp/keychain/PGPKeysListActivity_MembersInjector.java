/*
 * Fills the injected fields of PGPKeysListActivity from fourteen Dagger providers. The constructor
 * or create only stores one provider per dependency. Each injectMembers call first passes eleven
 * values to the BaseActivity_MembersInjector static setters for the base-class fields, then five
 * values to the static setters declared here. The tracker and preferences providers are read
 * twice, once per pass, so whether both passes get the same instance depends on how those
 * providers are scoped. Each static setter is a plain field write and can be called on its own
 * without building the injector.
 */
package com.meltarix.portal.ui.pgp.keychain;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.mail.tracking.ReachTracker;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.billing.BillingUserInventory;
import com.meltarix.portal.consents.ConsentStatusProvider;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.helper.DeviceInfoHelper;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.notifications.launcher.LauncherBadge;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.ui.BaseActivity_MembersInjector;
import com.meltarix.portal.ui.maillist.MailComposeStarter;
import com.meltarix.portal.ui.pinlock.PinLockManager;

import dagger.MembersInjector;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

public final class PGPKeysListActivity_MembersInjector implements MembersInjector<PGPKeysListActivity> {
  /**
   * Read in both injection passes: once for BaseActivity's tracker and again for the
   * activity-level trackerHelper.
   */
  private final Provider<Tracker> trackerHelperProvider;

  /**
   * Also read twice per injectMembers call, once in each pass, each time with a separate get().
   */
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
   * Used only by the activity-level pass; BaseActivity receives no executor here.
   */
  private final Provider<ExecutorService> executorServiceProvider;

  private final Provider<AccountProviderClient> accountProviderClientProvider;

  private final Provider<MailComposeStarter> mailComposeStarterProvider;

  /**
   * Stores the providers without calling get(), so no dependency is created until injectMembers
   * runs. The argument order matches create and the field list.
   */
  public PGPKeysListActivity_MembersInjector(
      Provider<Tracker> trackerHelperProvider, Provider<Preferences> preferencesProvider,
      Provider<LauncherBadge> launcherBadgeProvider,
      Provider<PayMailManager> payMailManagerProvider,
      Provider<BillingUserInventory> billingUserInventoryProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<ReachTracker> reachTrackerProvider,
      Provider<PinLockManager> pinLockManagerProvider,
      Provider<CrashManager> crashManagerProvider,
      Provider<ConsentStatusProvider> consentStatusProvider,
      Provider<DeviceInfoHelper> deviceInfoHelperProvider,
      Provider<ExecutorService> executorServiceProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<MailComposeStarter> mailComposeStarterProvider) {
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
    this.executorServiceProvider = executorServiceProvider;
    this.accountProviderClientProvider = accountProviderClientProvider;
    this.mailComposeStarterProvider = mailComposeStarterProvider;
  }

  /**
   * Returns a new injector over the given providers; nothing is resolved at this point.
   */
  public static MembersInjector<PGPKeysListActivity> create(
      Provider<Tracker> trackerHelperProvider, Provider<Preferences> preferencesProvider,
      Provider<LauncherBadge> launcherBadgeProvider,
      Provider<PayMailManager> payMailManagerProvider,
      Provider<BillingUserInventory> billingUserInventoryProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<ReachTracker> reachTrackerProvider,
      Provider<PinLockManager> pinLockManagerProvider,
      Provider<CrashManager> crashManagerProvider,
      Provider<ConsentStatusProvider> consentStatusProvider,
      Provider<DeviceInfoHelper> deviceInfoHelperProvider,
      Provider<ExecutorService> executorServiceProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<MailComposeStarter> mailComposeStarterProvider) {
    return new PGPKeysListActivity_MembersInjector(trackerHelperProvider, preferencesProvider, launcherBadgeProvider, payMailManagerProvider, billingUserInventoryProvider, rxCommandExecutorProvider, reachTrackerProvider, pinLockManagerProvider, crashManagerProvider, consentStatusProvider, deviceInfoHelperProvider, executorServiceProvider, accountProviderClientProvider, mailComposeStarterProvider);
  }

  /**
   * The base-class pass runs before this class's setters, so the activity-level writes of
   * trackerHelper and preferences are the last ones. Each get() may create or look up an object,
   * depending on the provider behind it.
   */
  @Override
  public void injectMembers(PGPKeysListActivity instance) {
    // Base-class pass: eleven dependencies owned by BaseActivity, written through its injector's
    // static setters.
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
    // Activity-level pass: trackerHelper and preferences are fetched again with new get() calls,
    // alongside the three dependencies only this activity receives.
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectExecutorService(instance, executorServiceProvider.get());
    injectAccountProviderClient(instance, accountProviderClientProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectMailComposeStarter(instance, mailComposeStarterProvider.get());
  }

  /**
   * Direct field write with no null check, so passing null leaves the field null.
   */
  public static void injectTrackerHelper(PGPKeysListActivity instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  /**
   * The activity's executor, set independently of anything in BaseActivity.
   */
  public static void injectExecutorService(PGPKeysListActivity instance, ExecutorService executorService) {
    instance.executorService = executorService;
  }

  public static void injectAccountProviderClient(PGPKeysListActivity instance,
      AccountProviderClient accountProviderClient) {
    instance.accountProviderClient = accountProviderClient;
  }

  /**
   * Runs after BaseActivity_MembersInjector.injectPreferences has already been called with a value
   * from the same provider.
   */
  public static void injectPreferences(PGPKeysListActivity instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectMailComposeStarter(PGPKeysListActivity instance,
      MailComposeStarter mailComposeStarter) {
    instance.mailComposeStarter = mailComposeStarter;
  }
}
