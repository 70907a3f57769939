/*
 * Sets eleven fields of a SmartDriveFragment from eleven Providers. The Providers are captured
 * once, through the constructor or the static create factory, and nothing is resolved at that
 * point. Each injectMembers call asks every Provider for a value with get() and passes it to a
 * public static setter that writes one field of the fragment. The setters can also be called on
 * their own to fill a single field without building an injector.
 */
package com.meltarix.portal.android.onlinestorage.fragment.navigation;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.advertising.onboarding.Onboarding;
import com.meltarix.portal.android.onlinestorage.announcments.PushAnnouncement;
import com.meltarix.portal.android.onlinestorage.config.ExperimentalFeaturesConfig;
import com.meltarix.portal.android.onlinestorage.mediabackup.SingleEventStoragePermissionRevokedEventBus;
import com.meltarix.portal.android.onlinestorage.modules.OnlineStorageIntentResolver;
import com.meltarix.portal.android.onlinestorage.monitoring.categories.usage.UsageMonitoring;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SmartDriveFragment_MembersInjector implements MembersInjector<SmartDriveFragment> {
    /**
     * Each field holds a Provider, not the dependency itself. get() is called on it during
     * injection, so whether two injected fragments share an instance depends on the Provider's
     * binding, not on this class.
     */
    private final Provider<OnlineStorageAccountManager> accountManagerProvider;

    private final Provider<HostApi> hostApiProvider;

    private final Provider<Tracker> trackerProvider;

    private final Provider<Navigation> navigationProvider;

    private final Provider<UsageMonitoring> usageMonitoringProvider;

    /**
     * Named without a second Provider suffix: it supplies a ResourceExplorerProvider, which
     * injectResourceExplorerProvider stores in the fragment's resourceExplorerProvider field.
     */
    private final Provider<ResourceExplorerProvider> resourceExplorerProvider;

    private final Provider<ExperimentalFeaturesConfig> experimentalFeaturesConfigProvider;

    private final Provider<PushAnnouncement> pushAnnouncementProvider;

    private final Provider<OnlineStorageIntentResolver> intentResolverProvider;

    private final Provider<Onboarding> onboardingProvider;

    private final Provider<SingleEventStoragePermissionRevokedEventBus> singleEventStoragePermissionRevokedEventBusProvider;

    /**
     * Only stores the eleven Providers. No get() runs here, so building the injector creates none
     * of the dependencies.
     */
    public SmartDriveFragment_MembersInjector(Provider<OnlineStorageAccountManager> accountManagerProvider, Provider<HostApi> hostApiProvider, Provider<Tracker> trackerProvider, Provider<Navigation> navigationProvider, Provider<UsageMonitoring> usageMonitoringProvider, Provider<ResourceExplorerProvider> resourceExplorerProvider, Provider<ExperimentalFeaturesConfig> experimentalFeaturesConfigProvider, Provider<PushAnnouncement> pushAnnouncementProvider, Provider<OnlineStorageIntentResolver> intentResolverProvider, Provider<Onboarding> onboardingProvider, Provider<SingleEventStoragePermissionRevokedEventBus> singleEventStoragePermissionRevokedEventBusProvider) {
        this.accountManagerProvider = accountManagerProvider;
        this.hostApiProvider = hostApiProvider;
        this.trackerProvider = trackerProvider;
        this.navigationProvider = navigationProvider;
        this.usageMonitoringProvider = usageMonitoringProvider;
        this.resourceExplorerProvider = resourceExplorerProvider;
        this.experimentalFeaturesConfigProvider = experimentalFeaturesConfigProvider;
        this.pushAnnouncementProvider = pushAnnouncementProvider;
        this.intentResolverProvider = intentResolverProvider;
        this.onboardingProvider = onboardingProvider;
        this.singleEventStoragePermissionRevokedEventBusProvider = singleEventStoragePermissionRevokedEventBusProvider;
    }

    /**
     * Same as the constructor. Parameters are matched by position, but each has a distinct
     * Provider type argument, so swapping two arguments fails to compile rather than injecting the
     * wrong object.
     */
    public static MembersInjector<SmartDriveFragment> create(Provider<OnlineStorageAccountManager> accountManagerProvider, Provider<HostApi> hostApiProvider, Provider<Tracker> trackerProvider, Provider<Navigation> navigationProvider, Provider<UsageMonitoring> usageMonitoringProvider, Provider<ResourceExplorerProvider> resourceExplorerProvider, Provider<ExperimentalFeaturesConfig> experimentalFeaturesConfigProvider, Provider<PushAnnouncement> pushAnnouncementProvider, Provider<OnlineStorageIntentResolver> intentResolverProvider, Provider<Onboarding> onboardingProvider, Provider<SingleEventStoragePermissionRevokedEventBus> singleEventStoragePermissionRevokedEventBusProvider) {
        return new SmartDriveFragment_MembersInjector(accountManagerProvider, hostApiProvider, trackerProvider, navigationProvider, usageMonitoringProvider, resourceExplorerProvider, experimentalFeaturesConfigProvider, pushAnnouncementProvider, intentResolverProvider, onboardingProvider, singleEventStoragePermissionRevokedEventBusProvider);
    }

    @Override
    public void injectMembers(SmartDriveFragment instance) {
        injectAccountManager(instance, accountManagerProvider.get());
        injectHostApi(instance, hostApiProvider.get());
        injectTracker(instance, trackerProvider.get());
        injectNavigation(instance, navigationProvider.get());
        injectUsageMonitoring(instance, usageMonitoringProvider.get());
        injectResourceExplorerProvider(instance, resourceExplorerProvider.get());
        injectExperimentalFeaturesConfig(instance, experimentalFeaturesConfigProvider.get());
        injectPushAnnouncement(instance, pushAnnouncementProvider.get());
        injectIntentResolver(instance, intentResolverProvider.get());
        injectOnboarding(instance, onboardingProvider.get());
        injectSingleEventStoragePermissionRevokedEventBus(instance, singleEventStoragePermissionRevokedEventBusProvider.get());
    }

    /**
     * Writes the field directly, so SmartDriveFragment.accountManager must stay visible from this
     * package; making it private stops this class from compiling. Each setter below follows the
     * same pattern for its own field.
     */
    public static void injectAccountManager(SmartDriveFragment instance,
            OnlineStorageAccountManager accountManager) {
        instance.accountManager = accountManager;
    }

    public static void injectHostApi(SmartDriveFragment instance, HostApi hostApi) {
        instance.hostApi = hostApi;
    }

    public static void injectTracker(SmartDriveFragment instance, Tracker tracker) {
        instance.tracker = tracker;
    }

    public static void injectNavigation(SmartDriveFragment instance, Navigation navigation) {
        instance.navigation = navigation;
    }

    public static void injectUsageMonitoring(SmartDriveFragment instance,
            UsageMonitoring usageMonitoring) {
        instance.usageMonitoring = usageMonitoring;
    }

    /**
     * Receives the already resolved ResourceExplorerProvider object, not the Provider wrapper held
     * in this injector's field of the same name.
     */
    public static void injectResourceExplorerProvider(SmartDriveFragment instance,
            ResourceExplorerProvider resourceExplorerProvider) {
        instance.resourceExplorerProvider = resourceExplorerProvider;
    }

    public static void injectExperimentalFeaturesConfig(SmartDriveFragment instance,
            ExperimentalFeaturesConfig experimentalFeaturesConfig) {
        instance.experimentalFeaturesConfig = experimentalFeaturesConfig;
    }

    public static void injectPushAnnouncement(SmartDriveFragment instance,
            PushAnnouncement pushAnnouncement) {
        instance.pushAnnouncement = pushAnnouncement;
    }

    public static void injectIntentResolver(SmartDriveFragment instance,
            OnlineStorageIntentResolver intentResolver) {
        instance.intentResolver = intentResolver;
    }

    public static void injectOnboarding(SmartDriveFragment instance, Onboarding onboarding) {
        instance.onboarding = onboarding;
    }

    /**
     * Last step of injectMembers, so the event bus is assigned after every other field of the
     * fragment.
     */
    public static void injectSingleEventStoragePermissionRevokedEventBus(
            SmartDriveFragment instance,
            SingleEventStoragePermissionRevokedEventBus singleEventStoragePermissionRevokedEventBus) {
        instance.singleEventStoragePermissionRevokedEventBus = singleEventStoragePermissionRevokedEventBus;
    }
}
