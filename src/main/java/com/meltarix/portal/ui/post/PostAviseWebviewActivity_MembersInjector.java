/*
 * Fills the injectable fields of a PostAviseWebviewActivity for Dagger. The constructor and create
 * store fourteen providers. injectMembers then asks each provider for a value and passes the first
 * eleven to the static setters of BaseActivity_MembersInjector. After that it sets the three
 * fields declared for this activity through its own static methods. Because those methods each
 * write one field directly, they can also be called alone, for example from a test, to set a
 * single dependency without any providers.
 */
package com.meltarix.portal.ui.post;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.mail.tracking.ReachTracker;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.appmon.MailAppMonProxy;
import com.meltarix.portal.billing.BillingUserInventory;
import com.meltarix.portal.consents.ConsentStatusProvider;
import com.meltarix.portal.helper.DeviceInfoHelper;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.notifications.launcher.LauncherBadge;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.ui.BaseActivity_MembersInjector;
import com.meltarix.portal.ui.pinlock.PinLockManager;
import com.meltarix.portal.ui.registration.WebAppHeaderProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds only providers, not values, so the same injector can fill several activity instances, each
 * receiving values newly requested from the providers.
 */
public final class PostAviseWebviewActivity_MembersInjector implements MembersInjector<PostAviseWebviewActivity> {
  /**
   * The first eleven providers, up to deviceInfoHelperProvider, feed BaseActivity_MembersInjector;
   * the last three feed this class's own inject methods.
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
   * Can be backed by PostAviseWebviewViewModelFactory_Factory, which is a Provider of this type
   * through Dagger's Factory interface.
   */
  private final Provider<PostAviseWebviewViewModelFactory> viewModelFactoryProvider;

  private final Provider<WebAppHeaderProvider> headerProvider;

  private final Provider<MailAppMonProxy> mailAppMonProxyProvider;

  /**
   * Parameters are positional, but every provider has a different type argument, so swapping two
   * of them in a caller fails to compile instead of injecting the wrong object.
   */
  public PostAviseWebviewActivity_MembersInjector(Provider<Tracker> trackerHelperProvider,
      Provider<Preferences> preferencesProvider, Provider<LauncherBadge> launcherBadgeProvider,
      Provider<PayMailManager> payMailManagerProvider,
      Provider<BillingUserInventory> billingUserInventoryProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<ReachTracker> reachTrackerProvider, Provider<PinLockManager> pinLockManagerProvider,
      Provider<CrashManager> crashManagerProvider,
      Provider<ConsentStatusProvider> consentStatusProvider,
      Provider<DeviceInfoHelper> deviceInfoHelperProvider,
      Provider<PostAviseWebviewViewModelFactory> viewModelFactoryProvider,
      Provider<WebAppHeaderProvider> headerProvider,
      Provider<MailAppMonProxy> mailAppMonProxyProvider) {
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
    this.headerProvider = headerProvider;
    this.mailAppMonProxyProvider = mailAppMonProxyProvider;
  }

  /**
   * Returns the same injector as the constructor, typed as MembersInjector so callers depend only
   * on the interface; it keeps the constructor's parameter order.
   */
  public static MembersInjector<PostAviseWebviewActivity> create(
      Provider<Tracker> trackerHelperProvider, Provider<Preferences> preferencesProvider,
      Provider<LauncherBadge> launcherBadgeProvider,
      Provider<PayMailManager> payMailManagerProvider,
      Provider<BillingUserInventory> billingUserInventoryProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<ReachTracker> reachTrackerProvider, Provider<PinLockManager> pinLockManagerProvider,
      Provider<CrashManager> crashManagerProvider,
      Provider<ConsentStatusProvider> consentStatusProvider,
      Provider<DeviceInfoHelper> deviceInfoHelperProvider,
      Provider<PostAviseWebviewViewModelFactory> viewModelFactoryProvider,
      Provider<WebAppHeaderProvider> headerProvider,
      Provider<MailAppMonProxy> mailAppMonProxyProvider) {
    return new PostAviseWebviewActivity_MembersInjector(trackerHelperProvider, preferencesProvider, launcherBadgeProvider, payMailManagerProvider, billingUserInventoryProvider, rxCommandExecutorProvider, reachTrackerProvider, pinLockManagerProvider, crashManagerProvider, consentStatusProvider, deviceInfoHelperProvider, viewModelFactoryProvider, headerProvider, mailAppMonProxyProvider);
  }

  /**
   * The get() calls run one after another, so if any provider throws, the fields set before it
   * stay set and the remaining fields are left untouched.
   */
  @Override
  public void injectMembers(PostAviseWebviewActivity instance) {
    // The eleven calls below delegate to the static setters of BaseActivity_MembersInjector, each
    // given a value freshly taken from its provider.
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
    // The three fields that PostAviseWebviewActivity declares are set last, through the static
    // methods below.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectHeaderProvider(instance, headerProvider.get());
    injectMailAppMonProxy(instance, mailAppMonProxyProvider.get());
  }

  /**
   * Writes the field directly with no null check, so the field must stay non-private and in this
   * package for this assignment to compile.
   */
  public static void injectViewModelFactory(PostAviseWebviewActivity instance,
      PostAviseWebviewViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Does the same direct field write as injectViewModelFactory, for the header provider; a null
   * argument is stored as is.
   */
  public static void injectHeaderProvider(PostAviseWebviewActivity instance,
      WebAppHeaderProvider headerProvider) {
    instance.headerProvider = headerProvider;
  }

  /**
   * Sets mailAppMonProxy; as with the other two setters, calling it again replaces the earlier
   * value.
   */
  public static void injectMailAppMonProxy(PostAviseWebviewActivity instance,
      MailAppMonProxy mailAppMonProxy) {
    instance.mailAppMonProxy = mailAppMonProxy;
  }
}
