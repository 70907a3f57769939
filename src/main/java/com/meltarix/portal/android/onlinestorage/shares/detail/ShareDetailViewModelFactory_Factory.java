/*
 * Dagger factory that builds a ShareDetailViewModelFactory from six dependencies: tracker, share
 * URL constructor, shares repository, expiry decider, confirmation dialog event bus and app
 * settings preferences. The generated component wires it up through create, handing over providers
 * rather than values. Each get call then resolves every provider once and passes the results to a
 * new ShareDetailViewModelFactory. Whether the dependencies are shared between calls depends on
 * the providers passed in. newInstance offers the same construction for callers that already hold
 * resolved dependencies. Argument order in every method here must match the
 * ShareDetailViewModelFactory constructor.
 */
package com.meltarix.portal.android.onlinestorage.shares.detail;

import com.meltarix.portal.android.onlinestorage.config.AppSettingsPreferences;
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogEventBus;
import com.meltarix.portal.android.onlinestorage.shares.ShareExpirityDecider;
import com.meltarix.portal.android.onlinestorage.shares.ShareUrlConstructor;
import com.meltarix.portal.android.onlinestorage.shares.SharesRepository;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShareDetailViewModelFactory_Factory implements Factory<ShareDetailViewModelFactory> {
    /**
     * Each provider is stored unresolved so nothing is created until get is called.
     */
    private final Provider<Tracker> trackerProvider;

    private final Provider<ShareUrlConstructor> shareUrlConstructorProvider;

    private final Provider<SharesRepository> sharesRepositoryProvider;

    private final Provider<ShareExpirityDecider> shareExpirityDeciderProvider;

    private final Provider<ConfirmationDialogEventBus> confirmationDialogEventBusProvider;

    private final Provider<AppSettingsPreferences> appSettingsPreferencesProvider;

    public ShareDetailViewModelFactory_Factory(Provider<Tracker> trackerProvider, Provider<ShareUrlConstructor> shareUrlConstructorProvider, Provider<SharesRepository> sharesRepositoryProvider, Provider<ShareExpirityDecider> shareExpirityDeciderProvider, Provider<ConfirmationDialogEventBus> confirmationDialogEventBusProvider, Provider<AppSettingsPreferences> appSettingsPreferencesProvider) {
        this.trackerProvider = trackerProvider;
        this.shareUrlConstructorProvider = shareUrlConstructorProvider;
        this.sharesRepositoryProvider = sharesRepositoryProvider;
        this.shareExpirityDeciderProvider = shareExpirityDeciderProvider;
        this.confirmationDialogEventBusProvider = confirmationDialogEventBusProvider;
        this.appSettingsPreferencesProvider = appSettingsPreferencesProvider;
    }

    /**
     * Builds a new ShareDetailViewModelFactory on every call. This class does no caching, so any
     * scoping has to come from the component that uses it.
     */
    @Override
    public ShareDetailViewModelFactory get() {
        return new ShareDetailViewModelFactory(trackerProvider.get(), shareUrlConstructorProvider.get(), sharesRepositoryProvider.get(), shareExpirityDeciderProvider.get(), confirmationDialogEventBusProvider.get(), appSettingsPreferencesProvider.get());
    }

    /**
     * Entry point used when the dependency graph is assembled. It only stores the providers and
     * resolves none of them.
     */
    public static ShareDetailViewModelFactory_Factory create(Provider<Tracker> trackerProvider, Provider<ShareUrlConstructor> shareUrlConstructorProvider, Provider<SharesRepository> sharesRepositoryProvider, Provider<ShareExpirityDecider> shareExpirityDeciderProvider, Provider<ConfirmationDialogEventBus> confirmationDialogEventBusProvider, Provider<AppSettingsPreferences> appSettingsPreferencesProvider) {
        return new ShareDetailViewModelFactory_Factory(trackerProvider, shareUrlConstructorProvider, sharesRepositoryProvider, shareExpirityDeciderProvider, confirmationDialogEventBusProvider, appSettingsPreferencesProvider);
    }

    /**
     * Bypasses the providers entirely: the caller supplies ready instances, which are passed
     * straight to the constructor in the same order as in get.
     */
    public static ShareDetailViewModelFactory newInstance(Tracker tracker, ShareUrlConstructor shareUrlConstructor, SharesRepository sharesRepository, ShareExpirityDecider shareExpirityDecider, ConfirmationDialogEventBus confirmationDialogEventBus, AppSettingsPreferences appSettingsPreferences) {
        return new ShareDetailViewModelFactory(tracker, shareUrlConstructor, sharesRepository, shareExpirityDecider, confirmationDialogEventBus, appSettingsPreferences);
    }
}
