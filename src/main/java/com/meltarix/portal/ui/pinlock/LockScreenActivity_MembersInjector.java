/*
 * Fills the injected fields of LockScreenActivity from a fixed set of twelve providers. The
 * constructor, or create, only stores the providers, and no object is requested until
 * injectMembers runs. injectMembers first sets the BaseActivity fields through
 * BaseActivity_MembersInjector, then the three fields that LockScreenActivity declares itself,
 * through the static inject methods below. Each field gets its value from its own get() call, so
 * whether two fields share one object depends on how the provider is scoped.
 */
package com.meltarix.portal.ui.pinlock;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.ads.AdPlacementProvider;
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

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LockScreenActivity_MembersInjector implements MembersInjector<LockScreenActivity> {
  /**
   * The Tracker and PinLockManager providers supply both the base-class fields and
   * LockScreenActivity's own fields of the same types.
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

  private final Provider<AdPlacementProvider> adPlacementProvider;

  /**
   * The argument order here matches create and the order used when create calls this constructor.
   */
  public LockScreenActivity_MembersInjector(Provider<Tracker> trackerHelperProvider,
      Provider<Preferences> preferencesProvider, Provider<LauncherBadge> launcherBadgeProvider,
      Provider<PayMailManager> payMailManagerProvider,
      Provider<BillingUserInventory> billingUserInventoryProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<ReachTracker> reachTrackerProvider, Provider<PinLockManager> pinLockManagerProvider,
      Provider<CrashManager> crashManagerProvider,
      Provider<ConsentStatusProvider> consentStatusProvider,
      Provider<DeviceInfoHelper> deviceInfoHelperProvider,
      Provider<AdPlacementProvider> adPlacementProvider) {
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
    this.adPlacementProvider = adPlacementProvider;
  }

  /**
   * Static entry point that passes the same arguments, in the same order, to the constructor.
   */
  public static MembersInjector<LockScreenActivity> create(
      Provider<Tracker> trackerHelperProvider, Provider<Preferences> preferencesProvider,
      Provider<LauncherBadge> launcherBadgeProvider,
      Provider<PayMailManager> payMailManagerProvider,
      Provider<BillingUserInventory> billingUserInventoryProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<ReachTracker> reachTrackerProvider, Provider<PinLockManager> pinLockManagerProvider,
      Provider<CrashManager> crashManagerProvider,
      Provider<ConsentStatusProvider> consentStatusProvider,
      Provider<DeviceInfoHelper> deviceInfoHelperProvider,
      Provider<AdPlacementProvider> adPlacementProvider) {
    return new LockScreenActivity_MembersInjector(trackerHelperProvider, preferencesProvider,
        launcherBadgeProvider, payMailManagerProvider, billingUserInventoryProvider,
        rxCommandExecutorProvider, reachTrackerProvider, pinLockManagerProvider, crashManagerProvider, consentStatusProvider, deviceInfoHelperProvider, adPlacementProvider);
  }

  @Override
  public void injectMembers(LockScreenActivity instance) {
    // Base-class fields are set first and the subclass's own fields last, so LockScreenActivity's
    // trackerHelper and pinLockManager are filled even though the base class receives values of
    // those types too.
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
    // trackerHelperProvider and pinLockManagerProvider are asked a second time here; if a provider
    // hands out a new object on each get(), these fields hold objects different from the
    // base-class ones.
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectAdPlacementProvider(instance, adPlacementProvider.get());
    injectPinLockManager(instance, pinLockManagerProvider.get());
  }

  /**
   * Assigns the field directly; this works because the field is package-private and this class is
   * in the same package.
   */
  public static void injectTrackerHelper(LockScreenActivity instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectAdPlacementProvider(LockScreenActivity instance,
      AdPlacementProvider adPlacementProvider) {
    // Sets the provider that getAdPlacement uses to look up the lock-screen ad placement.
    instance.adPlacementProvider = adPlacementProvider;
  }

  public static void injectPinLockManager(LockScreenActivity instance,
      PinLockManager pinLockManager) {
    // Sets the manager whose isLocked check runs in both onCreate and onResume.
    instance.pinLockManager = pinLockManager;
  }
}
