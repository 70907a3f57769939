/*
 * Fills the dependency fields of a MailViewActivity for Dagger. It holds one Provider per
 * dependency, and injectMembers pulls a value from each and assigns it to the activity. Fields
 * declared on the base activity are set through BaseActivity_MembersInjector's static helpers. The
 * four mail-view fields, plus trackerHelper, are set by the static inject methods in this class.
 * The object keeps no state beyond its final providers, so one instance can inject any number of
 * activities.
 */
package com.meltarix.portal.ui.maildetails;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.ads.inboxad.GoogleInboxAdLoader;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.mail.tracking.ReachTracker;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.billing.BillingUserInventory;
import com.meltarix.portal.consents.ConsentStatusProvider;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.helper.DeviceInfoHelper;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.notifications.launcher.LauncherBadge;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.ui.BaseActivity_MembersInjector;
import com.meltarix.portal.ui.maillist.MailComposeStarter;
import com.meltarix.portal.ui.pinlock.PinLockManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MailViewActivity_MembersInjector implements MembersInjector<MailViewActivity> {
  /**
   * Read twice per injection: once for the base activity's tracker and once for MailViewActivity's
   * own trackerHelper field.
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

  private final Provider<PersistentCommandEnqueuer> commandEnqueuerProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<MailComposeStarter> mailComposeStarterProvider;

  private final Provider<GoogleInboxAdLoader> googleInboxAdLoaderProvider;

  /**
   * Stores the fifteen providers without calling get() on any of them, so no dependency is built
   * until injectMembers runs.
   */
  public MailViewActivity_MembersInjector(Provider<Tracker> trackerHelperProvider,
      Provider<Preferences> preferencesProvider, Provider<LauncherBadge> launcherBadgeProvider,
      Provider<PayMailManager> payMailManagerProvider,
      Provider<BillingUserInventory> billingUserInventoryProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<ReachTracker> reachTrackerProvider, Provider<PinLockManager> pinLockManagerProvider,
      Provider<CrashManager> crashManagerProvider,
      Provider<ConsentStatusProvider> consentStatusProvider,
      Provider<DeviceInfoHelper> deviceInfoHelperProvider,
      Provider<PersistentCommandEnqueuer> commandEnqueuerProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<MailComposeStarter> mailComposeStarterProvider,
      Provider<GoogleInboxAdLoader> googleInboxAdLoaderProvider) {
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
    this.commandEnqueuerProvider = commandEnqueuerProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.mailComposeStarterProvider = mailComposeStarterProvider;
    this.googleInboxAdLoaderProvider = googleInboxAdLoaderProvider;
  }

  /**
   * Only forwards its arguments, in the same order, to the constructor and adds no checks. A null
   * provider therefore fails later, when injectMembers calls get() on it.
   */
  public static MembersInjector<MailViewActivity> create(
      Provider<Tracker> trackerHelperProvider, Provider<Preferences> preferencesProvider,
      Provider<LauncherBadge> launcherBadgeProvider, Provider<PayMailManager> payMailManagerProvider,
      Provider<BillingUserInventory> billingUserInventoryProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<ReachTracker> reachTrackerProvider, Provider<PinLockManager> pinLockManagerProvider,
      Provider<CrashManager> crashManagerProvider,
      Provider<ConsentStatusProvider> consentStatusProvider,
      Provider<DeviceInfoHelper> deviceInfoHelperProvider,
      Provider<PersistentCommandEnqueuer> commandEnqueuerProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<MailComposeStarter> mailComposeStarterProvider,
      Provider<GoogleInboxAdLoader> googleInboxAdLoaderProvider) {
    return new MailViewActivity_MembersInjector(trackerHelperProvider, preferencesProvider, launcherBadgeProvider, payMailManagerProvider, billingUserInventoryProvider, rxCommandExecutorProvider, reachTrackerProvider, pinLockManagerProvider, crashManagerProvider, consentStatusProvider, deviceInfoHelperProvider, commandEnqueuerProvider, mailProviderClientProvider, mailComposeStarterProvider, googleInboxAdLoaderProvider);
  }

  /**
   * Runs the assignments in a fixed order: the eleven base-activity fields first, then the
   * activity's own fields. Each line calls get() anew, so whether a dependency is shared with
   * other activities depends on how its provider is bound, not on this class.
   */
  @Override
  public void injectMembers(MailViewActivity instance) {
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
    // The activity's own fields are set through the public static helpers below. Those helpers
    // also let a caller set a single field directly, without a provider.
    injectCommandEnqueuer(instance, commandEnqueuerProvider.get());
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectMailComposeStarter(instance, mailComposeStarterProvider.get());
    injectGoogleInboxAdLoader(instance, googleInboxAdLoaderProvider.get());
    // trackerHelperProvider is asked a second time here. With an unscoped binding this can yield a
    // different Tracker object from the one handed to the base-class injector above.
    injectTrackerHelper(instance, trackerHelperProvider.get());
  }

  /**
   * Writes the field directly, with no null check. The field cannot be private, because this class
   * assigns it from outside the activity in the same package.
   */
  public static void injectCommandEnqueuer(MailViewActivity instance,
      PersistentCommandEnqueuer commandEnqueuer) {
    instance.commandEnqueuer = commandEnqueuer;
  }

  public static void injectMailProviderClient(MailViewActivity instance,
      MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  public static void injectMailComposeStarter(MailViewActivity instance,
      MailComposeStarter mailComposeStarter) {
    instance.mailComposeStarter = mailComposeStarter;
  }

  public static void injectGoogleInboxAdLoader(MailViewActivity instance,
      GoogleInboxAdLoader googleInboxAdLoader) {
    instance.googleInboxAdLoader = googleInboxAdLoader;
  }

  /**
   * Takes the instance as MailViewActivity and assigns its trackerHelper field. It is distinct
   * from BaseActivity_MembersInjector.injectTrackerHelper, which is called earlier in
   * injectMembers.
   */
  public static void injectTrackerHelper(MailViewActivity instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }
}
