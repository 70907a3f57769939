/*
 * Fills the injectable fields of a BaseActivity with values from Dagger providers. The eleven
 * providers are captured once, through the constructor or create. Each call to injectMembers then
 * asks every provider for a value and writes it into the matching field through the static inject
 * methods. Those setters are public and static, so the HostActivity injector can fill the same
 * inherited fields without an instance of this class. The providers are the only state kept
 * between calls, and the fields stay unset until injectMembers has run on the activity.
 */
package com.meltarix.portal.ui;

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
import com.meltarix.portal.ui.pinlock.PinLockManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  /**
   * Providers are held rather than values, so each injectMembers call does a fresh get(). Whether
   * that returns a new object or a shared one depends on the scope of the binding.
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
   * Each parameter is stored in the field of the same name; the parameter order is the order
   * create uses when it forwards its arguments.
   */
  public BaseActivity_MembersInjector(Provider<Tracker> trackerHelperProvider,
      Provider<Preferences> preferencesProvider,
      Provider<LauncherBadge> launcherBadgeProvider,
      Provider<PayMailManager> payMailManagerProvider,
      Provider<BillingUserInventory> billingUserInventoryProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<ReachTracker> reachTrackerProvider, Provider<PinLockManager> pinLockManagerProvider,
      Provider<CrashManager> crashManagerProvider,
      Provider<ConsentStatusProvider> consentStatusProvider,
      Provider<DeviceInfoHelper> deviceInfoHelperProvider) {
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
  }

  /**
   * Static entry point equivalent to the constructor, typed as the MembersInjector interface so
   * callers depend only on injectMembers.
   */
  public static MembersInjector<BaseActivity> create(Provider<Tracker> trackerHelperProvider,
      Provider<Preferences> preferencesProvider,
      Provider<LauncherBadge> launcherBadgeProvider,
      Provider<PayMailManager> payMailManagerProvider,
      Provider<BillingUserInventory> billingUserInventoryProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<ReachTracker> reachTrackerProvider, Provider<PinLockManager> pinLockManagerProvider,
      Provider<CrashManager> crashManagerProvider,
      Provider<ConsentStatusProvider> consentStatusProvider,
      Provider<DeviceInfoHelper> deviceInfoHelperProvider) {
    return new BaseActivity_MembersInjector(trackerHelperProvider, preferencesProvider, launcherBadgeProvider, payMailManagerProvider, billingUserInventoryProvider, rxCommandExecutorProvider, reachTrackerProvider, pinLockManagerProvider, crashManagerProvider, consentStatusProvider, deviceInfoHelperProvider);
  }

  /**
   * Calls get() once per provider, in field declaration order, and assigns each result. If a
   * provider throws, the fields before it are already set and the ones after it stay untouched.
   * Injecting the same activity twice overwrites every field with newly fetched values.
   */
  @Override
  public void injectMembers(BaseActivity instance) {
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectLauncherBadge(instance, launcherBadgeProvider.get());
    injectPayMailManager(instance, payMailManagerProvider.get());
    injectBillingUserInventory(instance, billingUserInventoryProvider.get());
    injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    injectReachTracker(instance, reachTrackerProvider.get());
    injectPinLockManager(instance, pinLockManagerProvider.get());
    injectCrashManager(instance, crashManagerProvider.get());
    injectConsentStatusProvider(instance, consentStatusProvider.get());
    injectDeviceInfoHelper(instance, deviceInfoHelperProvider.get());
  }

  /**
   * Plain field assignment with no null check, so a null from a provider is stored as is.
   * HostActivity_MembersInjector calls this and the setters below directly, passing a
   * HostActivity, which is accepted because it is a BaseActivity.
   */
  public static void injectTrackerHelper(BaseActivity instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectPreferences(BaseActivity instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectLauncherBadge(BaseActivity instance, LauncherBadge launcherBadge) {
    instance.launcherBadge = launcherBadge;
  }

  public static void injectPayMailManager(BaseActivity instance, PayMailManager payMailManager) {
    instance.payMailManager = payMailManager;
  }

  /**
   * Like the other setters, this one only assigns the field and does nothing else with the value.
   */
  public static void injectBillingUserInventory(BaseActivity instance,
      BillingUserInventory billingUserInventory) {
    instance.billingUserInventory = billingUserInventory;
  }

  public static void injectRxCommandExecutor(BaseActivity instance,
      RxCommandExecutor rxCommandExecutor) {
    instance.rxCommandExecutor = rxCommandExecutor;
  }

  public static void injectReachTracker(BaseActivity instance, ReachTracker reachTracker) {
    instance.reachTracker = reachTracker;
  }

  public static void injectPinLockManager(BaseActivity instance, PinLockManager pinLockManager) {
    instance.pinLockManager = pinLockManager;
  }

  public static void injectCrashManager(BaseActivity instance, CrashManager crashManager) {
    instance.crashManager = crashManager;
  }

  public static void injectConsentStatusProvider(BaseActivity instance,
      ConsentStatusProvider consentStatusProvider) {
    instance.consentStatusProvider = consentStatusProvider;
  }

  /**
   * Last of the eleven setters; injectMembers calls it last, so the device info helper is the
   * final field set on the activity.
   */
  public static void injectDeviceInfoHelper(BaseActivity instance,
      DeviceInfoHelper deviceInfoHelper) {
    instance.deviceInfoHelper = deviceInfoHelper;
  }
}
