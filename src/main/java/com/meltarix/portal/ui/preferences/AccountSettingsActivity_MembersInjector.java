/*
 * Fills the injected fields of an AccountSettingsActivity from a set of Dagger providers. The
 * constructor, or the static create method, stores twelve providers. injectMembers then pulls one
 * value from each provider and writes it into the instance. The inherited fields go first, through
 * the BaseActivity_MembersInjector helpers, and the two fields the activity declares itself
 * follow, through this class's own static setters. The tracker provider is read twice, once for
 * the base trackerHelper field and once for the activity's own tracker field. Nothing here assigns
 * these fields earlier, so injectMembers must run before the activity reads any of them.
 */
package com.meltarix.portal.ui.preferences;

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
import com.meltarix.portal.ui.preferences.viewmodel.AccountSettingsViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds no state beyond the final providers, so one injector can serve any number of activity
 * instances, and each injectMembers call asks the providers anew.
 */
public final class AccountSettingsActivity_MembersInjector implements MembersInjector<AccountSettingsActivity> {

    /**
     * Feeds two targets: the base class's trackerHelper field and this activity's tracker field
     * are both filled from this provider.
     */
    private final Provider<Tracker> trackerAndTrackerHelperProvider;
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
    private final Provider<AccountSettingsViewModelFactory> viewModelFactoryProvider;

    /**
     * Only stores references and calls no provider, so no dependency is resolved until
     * injectMembers runs.
     */
    public AccountSettingsActivity_MembersInjector(
            Provider<Tracker> trackerAndTrackerHelperProvider,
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
            Provider<AccountSettingsViewModelFactory> viewModelFactoryProvider
    ) {
        this.trackerAndTrackerHelperProvider = trackerAndTrackerHelperProvider;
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
    }

    /**
     * Forwards its arguments to the constructor in the same order. Each parameter has a distinct
     * provider type, so a mismatch in that order fails to compile rather than wiring the wrong
     * object.
     */
    public static MembersInjector<AccountSettingsActivity> create(
            Provider<Tracker> trackerAndTrackerHelperProvider,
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
            Provider<AccountSettingsViewModelFactory> viewModelFactoryProvider) {
        return new AccountSettingsActivity_MembersInjector(
           trackerAndTrackerHelperProvider, preferencesProvider, launcherBadgeProvider, payMailManagerProvider,
                billingUserInventoryProvider, rxCommandExecutorProvider, reachTrackerProvider, pinLockManagerProvider,
                crashManagerProvider, consentStatusProvider, deviceInfoHelperProvider, viewModelFactoryProvider
        );
    }

    @Override
    public void injectMembers(AccountSettingsActivity instance) {
        // Inherited fields are set first through the base class's static helpers, which are reused
        // here rather than repeated. The activity's own fields follow.
        BaseActivity_MembersInjector.injectTrackerHelper(instance, trackerAndTrackerHelperProvider.get());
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
        // Calls get() a second time on the provider already used for trackerHelper above. Whether
        // tracker and trackerHelper end up as one object depends on that provider's scope, which
        // this class does not control.
        injectTracker(instance, trackerAndTrackerHelperProvider.get());
        injectViewModelFactory(instance, viewModelFactoryProvider.get());
    }

    /**
     * Public and static like the base helpers, so an injector for a subclass can set this field
     * without an instance of this class. The direct assignment needs the field to be visible
     * within this package.
     */
    public static void injectTracker(AccountSettingsActivity instance, Tracker tracker) {
        instance.tracker = tracker;
    }

    /**
     * Assigns the factory reference exactly as given, with no null check and no wrapping.
     */
    public static void injectViewModelFactory(AccountSettingsActivity instance,
                                              AccountSettingsViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
