/*
 * Fills the injected fields of a DataPrivacyActivity from twelve Dagger providers. The
 * constructor, or create, records the providers. injectMembers then reads each provider once,
 * writes the eleven inherited fields through the BaseActivity_MembersInjector helpers and finally
 * sets the activity's own userAgentCreator. The activity reads userAgentCreator in onCreate right
 * after requesting injection, so injectMembers has to complete before that point.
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
import com.meltarix.portal.util.UserAgentCreator;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds only final providers, so one instance can inject any number of activities.
 */
public final class DataPrivacyActivity_MembersInjector implements MembersInjector<DataPrivacyActivity> {

    /**
     * Used only for the inherited trackerHelper field. This activity declares no tracker field of
     * its own, so unlike the account settings activity injector, this provider is read once per
     * injection.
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
    private final Provider<UserAgentCreator> userAgentCreatorProvider;

    /**
     * Only stores the providers, and nothing is resolved until injectMembers runs.
     */
    public DataPrivacyActivity_MembersInjector(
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
            Provider<UserAgentCreator> userAgentCreatorProvider
    ) {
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
        this.userAgentCreatorProvider = userAgentCreatorProvider;
    }

    /**
     * Forwards its arguments unchanged, in the same order, to the constructor. Each provider type
     * is distinct, so a reordering is caught at compile time.
     */
    public static MembersInjector<DataPrivacyActivity> create(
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
            Provider<UserAgentCreator> userAgentCreatorProvider) {
        return new DataPrivacyActivity_MembersInjector(
           trackerHelperProvider, preferencesProvider, launcherBadgeProvider, payMailManagerProvider,
                billingUserInventoryProvider, rxCommandExecutorProvider, reachTrackerProvider, pinLockManagerProvider,
                crashManagerProvider, consentStatusProvider, deviceInfoHelperProvider, userAgentCreatorProvider
        );
    }

    @Override
    public void injectMembers(DataPrivacyActivity instance) {
        // The inherited fields are written first, in the same order the account settings activity
        // injector uses, through the base class's shared static helpers.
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
        // The activity's own field is set last, so if any earlier provider throws, this assignment
        // never happens.
        injectUserAgentCreator(instance, userAgentCreatorProvider.get());
    }

    /**
     * Public and static, so other injectors can set this field directly. The assignment works
     * because this injector shares the activity's package and the field is visible within it.
     */
    public static void injectUserAgentCreator(DataPrivacyActivity instance, UserAgentCreator userAgentCreator) {
        instance.userAgentCreator = userAgentCreator;
    }
}
