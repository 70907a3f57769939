/*
 * Dagger members injector that fills the injectable fields of ShareDetailActivity after the
 * activity has been created. injectMembers takes one value from each of the five providers and
 * writes it into the activity. The account manager goes through the superclass injector
 * AccountStateAwareActivity_MembersInjector, and the other four fields go through the static
 * inject methods here. Those methods assign package-visible fields directly, which only works
 * because this class sits in the activity's package.
 */
package com.meltarix.portal.android.onlinestorage.shares.detail;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.activity.AccountStateAwareActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.shares.ShareExpirityDecider;
import com.meltarix.portal.android.onlinestorage.shares.ShareLabelsProvider;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShareDetailActivity_MembersInjector implements MembersInjector<ShareDetailActivity> {
    private final Provider<OnlineStorageAccountManager> accountManagerProvider;

    private final Provider<ShareDetailViewModelFactory> viewModelFactoryProvider;

    private final Provider<Tracker> trackerProvider;

    private final Provider<ShareExpirityDecider> shareExpirityDeciderProvider;

    private final Provider<ShareLabelsProvider> shareLabelsProvider;

    /**
     * Providers are kept rather than values, so each injectMembers call pulls fresh instances
     * unless a provider itself caches.
     */
    public ShareDetailActivity_MembersInjector(Provider<OnlineStorageAccountManager> accountManagerProvider, Provider<ShareDetailViewModelFactory> viewModelFactoryProvider, Provider<Tracker> trackerProvider, Provider<ShareExpirityDecider> shareExpirityDeciderProvider, Provider<ShareLabelsProvider> shareLabelsProvider) {
        this.accountManagerProvider = accountManagerProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
        this.trackerProvider = trackerProvider;
        this.shareExpirityDeciderProvider = shareExpirityDeciderProvider;
        this.shareLabelsProvider = shareLabelsProvider;
    }

    public static MembersInjector<ShareDetailActivity> create(Provider<OnlineStorageAccountManager> accountManagerProvider, Provider<ShareDetailViewModelFactory> viewModelFactoryProvider, Provider<Tracker> trackerProvider, Provider<ShareExpirityDecider> shareExpirityDeciderProvider, Provider<ShareLabelsProvider> shareLabelsProvider) {
        return new ShareDetailActivity_MembersInjector(accountManagerProvider, viewModelFactoryProvider, trackerProvider, shareExpirityDeciderProvider, shareLabelsProvider);
    }

    @Override
    public void injectMembers(ShareDetailActivity instance) {
        // The inherited field is set first, through the superclass injector, and then the four
        // fields this activity declares itself.
        AccountStateAwareActivity_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
        injectViewModelFactory(instance, viewModelFactoryProvider.get());
        injectTracker(instance, trackerProvider.get());
        injectShareExpirityDecider(instance, shareExpirityDeciderProvider.get());
        injectShareLabelsProvider(instance, shareLabelsProvider.get());
    }

    /**
     * Static so other generated code can set a single field without building a full injector.
     */
    public static void injectViewModelFactory(ShareDetailActivity instance,
            ShareDetailViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    public static void injectTracker(ShareDetailActivity instance, Tracker tracker) {
        instance.tracker = tracker;
    }

    public static void injectShareExpirityDecider(ShareDetailActivity instance,
            ShareExpirityDecider shareExpirityDecider) {
        instance.shareExpirityDecider = shareExpirityDecider;
    }

    public static void injectShareLabelsProvider(ShareDetailActivity instance,
            ShareLabelsProvider shareLabelsProvider) {
        instance.shareLabelsProvider = shareLabelsProvider;
    }
}
