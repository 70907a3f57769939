/*
 * Fills the dependency fields of an IAPPurchaseActivity that has already been created. The
 * constructor stores thirteen providers. injectMembers fetches one value from each provider and
 * writes it into the activity. It sets the eleven base-activity fields first, through
 * BaseActivity_MembersInjector's static setters, and then the view-model factory and tracker
 * helper that this class sets itself. Each of the two static inject methods writes a single field
 * and needs no injector instance. create() only wraps the constructor.
 */
package com.meltarix.portal.ui.iapPurchase;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.mail.tracking.ReachTracker;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.billing.BillingUserInventory;
import com.meltarix.portal.consents.ConsentStatusProvider;
import com.meltarix.portal.helper.DeviceInfoHelper;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.notifications.launcher.LauncherBadge;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.ui.BaseActivity_MembersInjector;
import com.meltarix.portal.ui.pinlock.PinLockManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IAPPurchaseActivity_MembersInjector
    implements MembersInjector<IAPPurchaseActivity> {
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
   * Only this provider and the next one serve fields declared on IAPPurchaseActivity itself. The
   * eleven above feed the base activity's fields.
   */
  private final Provider<IAPPurchaseViewModelFactory> viewModelFactoryProvider;

  private final Provider<IAPTrackerHelper> iapTrackerHelperProvider;

  /**
   * Each provider is kept unresolved and the constructor calls none of them, so no dependency is
   * built until injectMembers runs. Every parameter has a distinct type, so swapping two arguments
   * would not compile.
   */
  public IAPPurchaseActivity_MembersInjector(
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
      Provider<IAPPurchaseViewModelFactory> viewModelFactoryProvider,
      Provider<IAPTrackerHelper> iapTrackerHelperProvider) {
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
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.iapTrackerHelperProvider = iapTrackerHelperProvider;
  }

  /**
   * Returns the injector typed as MembersInjector and passes the thirteen providers through
   * unchanged, in constructor order.
   */
  public static MembersInjector<IAPPurchaseActivity> create(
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
      Provider<IAPPurchaseViewModelFactory> viewModelFactoryProvider,
      Provider<IAPTrackerHelper> iapTrackerHelperProvider) {
    return new IAPPurchaseActivity_MembersInjector(
        trackerHelperProvider,
        preferencesProvider,
        launcherBadgeProvider,
        payMailManagerProvider,
        billingUserInventoryProvider,
        rxCommandExecutorProvider,
        reachTrackerProvider,
        pinLockManagerProvider,
        crashManagerProvider,
        consentStatusProvider,
        deviceInfoHelperProvider,
        viewModelFactoryProvider,
        iapTrackerHelperProvider);
  }

  @Override
  public void injectMembers(IAPPurchaseActivity instance) {
    // Base-class fields are written first through the base activity's own static setters, so they
    // are filled exactly as that class's injector would fill them. Each provider is asked once per
    // injectMembers call. Injecting the same activity twice therefore fetches every value again
    // and overwrites all thirteen fields.
    BaseActivity_MembersInjector.injectTrackerHelper(instance, trackerHelperProvider.get());
    BaseActivity_MembersInjector.injectPreferences(instance, preferencesProvider.get());
    BaseActivity_MembersInjector.injectLauncherBadge(instance, launcherBadgeProvider.get());
    BaseActivity_MembersInjector.injectPayMailManager(instance, payMailManagerProvider.get());
    BaseActivity_MembersInjector.injectBillingUserInventory(
        instance, billingUserInventoryProvider.get());
    BaseActivity_MembersInjector.injectRxCommandExecutor(
        instance, rxCommandExecutorProvider.get());
    BaseActivity_MembersInjector.injectReachTracker(instance, reachTrackerProvider.get());
    BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    BaseActivity_MembersInjector.injectCrashManager(instance, crashManagerProvider.get());
    BaseActivity_MembersInjector.injectConsentStatusProvider(
        instance, consentStatusProvider.get());
    BaseActivity_MembersInjector.injectDeviceInfoHelper(instance, deviceInfoHelperProvider.get());
    // Fields declared on IAPPurchaseActivity come last. By the time they are set, all eleven base
    // fields already hold their values.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectIapTrackerHelper(instance, iapTrackerHelperProvider.get());
  }

  public static void injectViewModelFactory(
      IAPPurchaseActivity instance, IAPPurchaseViewModelFactory viewModelFactory) {
    // A direct write, so viewModelFactory must be reachable from this package. Calling this alone
    // leaves the other twelve fields untouched.
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectIapTrackerHelper(
      IAPPurchaseActivity instance, IAPTrackerHelper iapTrackerHelper) {
    // Same direct write for the tracker helper; a null argument is stored as is.
    instance.iapTrackerHelper = iapTrackerHelper;
  }
}
