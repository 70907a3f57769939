/*
 * Fills the @Inject fields of a PGPSetupActivity from thirteen providers. The constructor and
 * create only store the providers, and no provider is read until injectMembers runs. injectMembers
 * sets the fields inherited from BaseActivity first, through BaseActivity_MembersInjector, and
 * then the three fields the activity declares itself. The Preferences provider is read twice: once
 * for the base class field and once for the field PGPSetupActivity declares.
 */
package com.meltarix.portal.ui.pgp.setup;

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
import com.meltarix.portal.ui.pinlock.PinLockManager;

import dagger.MembersInjector;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

public final class PGPSetupActivity_MembersInjector implements MembersInjector<PGPSetupActivity> {
  /**
   * Each field holds a provider, not a value; get is called on it each time injectMembers runs.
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
   * Source of the executor that PGPSetupActivity.onStartDownLoad hands the download runnable to.
   */
  private final Provider<ExecutorService> executorServiceProvider;

  /**
   * Source of the client the activity uses for the isPGPSetupPossible check and for storing the
   * PGP flags after a download.
   */
  private final Provider<AccountProviderClient> accountProviderClientProvider;

  /**
   * The parameter order must match create and the order in which the fields are listed.
   */
  public PGPSetupActivity_MembersInjector(Provider<Tracker> trackerHelperProvider,
      Provider<Preferences> preferencesProvider, Provider<LauncherBadge> launcherBadgeProvider,
      Provider<PayMailManager> payMailManagerProvider,
      Provider<BillingUserInventory> billingUserInventoryProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<ReachTracker> reachTrackerProvider, Provider<PinLockManager> pinLockManagerProvider,
      Provider<CrashManager> crashManagerProvider,
      Provider<ConsentStatusProvider> consentStatusProvider,
      Provider<DeviceInfoHelper> deviceInfoHelperProvider,
      Provider<ExecutorService> executorServiceProvider,
      Provider<AccountProviderClient> accountProviderClientProvider) {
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
  }

  /**
   * Static factory with the same parameters; it adds nothing to the constructor.
   */
  public static MembersInjector<PGPSetupActivity> create(Provider<Tracker> trackerHelperProvider,
      Provider<Preferences> preferencesProvider, Provider<LauncherBadge> launcherBadgeProvider,
      Provider<PayMailManager> payMailManagerProvider,
      Provider<BillingUserInventory> billingUserInventoryProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<ReachTracker> reachTrackerProvider, Provider<PinLockManager> pinLockManagerProvider,
      Provider<CrashManager> crashManagerProvider,
      Provider<ConsentStatusProvider> consentStatusProvider,
      Provider<DeviceInfoHelper> deviceInfoHelperProvider,
      Provider<ExecutorService> executorServiceProvider,
      Provider<AccountProviderClient> accountProviderClientProvider) {
    return new PGPSetupActivity_MembersInjector(trackerHelperProvider, preferencesProvider, launcherBadgeProvider, payMailManagerProvider, billingUserInventoryProvider, rxCommandExecutorProvider, reachTrackerProvider, pinLockManagerProvider, crashManagerProvider, consentStatusProvider, deviceInfoHelperProvider, executorServiceProvider, accountProviderClientProvider);
  }

  @Override
  public void injectMembers(PGPSetupActivity instance) {
    // Base class members come first, so the activity's own fields are set last, after every
    // inherited one.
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
    // These three static setters write the package-private fields of PGPSetupActivity, which is
    // why they live in the same package.
    injectExecutorService(instance, executorServiceProvider.get());
    injectAccountProviderClient(instance, accountProviderClientProvider.get());
    // Second read of preferencesProvider. This one fills the preferences field declared in
    // PGPSetupActivity, which DownloadPerformerRunnable uses to look up the account.
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Usable on its own to set a single field, for example with a replacement executor, without
   * running the full injectMembers.
   */
  public static void injectExecutorService(PGPSetupActivity instance,
      ExecutorService executorService) {
    instance.executorService = executorService;
  }

  public static void injectAccountProviderClient(PGPSetupActivity instance,
      AccountProviderClient accountProviderClient) {
    instance.accountProviderClient = accountProviderClient;
  }

  /**
   * The same name as the BaseActivity setter, but this one writes the field declared in
   * PGPSetupActivity.
   */
  public static void injectPreferences(PGPSetupActivity instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
