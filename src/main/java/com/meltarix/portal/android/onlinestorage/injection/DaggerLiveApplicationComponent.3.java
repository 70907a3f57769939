package com.meltarix.portal.android.onlinestorage.injection;

import android.content.Context;
import com.meltarix.android.pcl.persistance.PCLProvider;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.advertising.onboarding.OnboardingViewModelFactory;
import com.meltarix.portal.android.onlinestorage.explorer.ContentObserverToRxJavaConverter;
import com.meltarix.portal.android.onlinestorage.explorer.ExplorerRepository;
import com.meltarix.portal.android.onlinestorage.explorer.ExplorerViewModelProvider;
import com.meltarix.portal.android.onlinestorage.explorer.FolderContentStateMachine;
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogEventBus;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.preferences.feedback.FeedbackMailComposer;
import com.meltarix.portal.android.onlinestorage.search.EventBusToRxJavaConverter;
import com.meltarix.portal.android.onlinestorage.search.stabletimeline.TimelineViewModelFactory;
import com.meltarix.portal.android.onlinestorage.search.stabletimeline.pagedlist.TimelineDataSource;
import com.meltarix.portal.android.onlinestorage.search.timeline.SuggestionsExtension;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineSearchEventBus;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineSearchFilterViewModelFactory;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineSearchSuggestionsViewModelFactory;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.TimelineItemDatabaseProvider;
import com.meltarix.portal.android.onlinestorage.search.timeline.search.SuggestionsHistoryProvider;
import com.meltarix.portal.android.onlinestorage.search.timeline.search.SuggestionsListCleaner;
import com.meltarix.portal.android.onlinestorage.search.timeline.search.SuggestionsMerger;
import com.meltarix.portal.android.onlinestorage.search.timeline.search.SuggestionsNameUniquifier;
import com.meltarix.portal.android.onlinestorage.shares.ShareExpirityDecider;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareAlteredEventBus;
import com.meltarix.portal.android.onlinestorage.shares.list.external.ExternalSharesViewModelFactory;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.transfer.TransferHelper;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;

import javax.inject.Provider;

/**
 * Builds the application's view-model factories and their dependencies. Each private getter
 * constructs a new object on every call, so two callers never share an instance created here. Only
 * what the provider fields return can be shared, and that depends on how each provider was bound.
 */
public final class DaggerLiveApplicationComponent implements LiveApplicationComponent {

    /**
     * Every provider field must be assigned before any getter below runs. Calling a getter while a
     * field is still null throws NullPointerException.
     */
    private Provider<ConfirmationDialogEventBus> confirmationDialogEventBusProvider;

    private Provider<Context> provideApplicationContextProvider;

    private Provider<HostApi> provideHostApiProvider;

    private Provider<OnlineStorageAccountManager> provideOnlineStorageAccountManagerProvider;

    private Provider<PCLProvider> providePCLProvider;

    private Provider<AutoUploadManager> autoUploadManagerProvider;

    private Provider<TransferHelper> transferHelperProvider;

    private Provider<Tracker> provideTrackerHelperProvider;

    private Provider<ExternalShareAlteredEventBus> externalShareAlteredEventBusProvider;

    private Provider<TimelineSearchEventBus> timelineSearchEventBusProvider;

    private Provider<SystemPermission> provideSystemPermissionProvider;

    private Provider<ResourceHelper> provideResourceHelperProvider;

    private Provider<TimelineItemDatabaseProvider> timelineItemDatabaseProvider;

    /**
     * Arguments are passed in constructor order: context, host API, auto-upload manager, account
     * manager. Reordering them breaks the call only when neighbouring parameter types differ.
     */
    private FeedbackMailComposer getFeedbackMailComposer() {
        return new FeedbackMailComposer(provideApplicationContextProvider.get(), provideHostApiProvider.get(), autoUploadManagerProvider.get(), provideOnlineStorageAccountManagerProvider.get());
    }

    /**
     * A new DailyAggregationConverter is created inline for each data source, so no aggregation
     * state carries over between data sources.
     */
    private TimelineDataSource getTimelineDataSource() {
        return new TimelineDataSource(getSearchRepository(), new com.meltarix.portal.android.onlinestorage.search.stabletimeline.pagedlist.DailyAggregationConverter(), getTimelineInconsistencyMonitoring());
    }

    /**
     * Calls getTimelineDataSource, so each factory gets its own fresh data source.
     * getContainerEvents and getUserInfoRepository are called again here rather than reused from
     * another getter.
     */
    private TimelineViewModelFactory getTimelineViewModelFactory() {
        return new TimelineViewModelFactory(getResourceRepository(), providePCLProvider.get(), getContainerEvents(), transferHelperProvider.get(), getTimelineDataSource(), provideOnlineStorageAccountManagerProvider.get(), getUserInfoRepository());
    }

    private ContentObserverToRxJavaConverter getContentObserverToRxJavaConverter() {
        return new ContentObserverToRxJavaConverter(provideApplicationContextProvider.get());
    }

    /**
     * The content observer converter is rebuilt for each repository. Each repository therefore
     * holds its own converter around the application context.
     */
    private ExplorerRepository getExplorerRepository() {
        return new ExplorerRepository(provideOnlineStorageAccountManagerProvider.get(), provideResourceHelperProvider.get(), getContentObserverToRxJavaConverter());
    }

    /**
     * The FolderContentStateMachine is created new here, so each explorer provider starts from a
     * fresh state machine.
     */
    private ExplorerViewModelProvider getExplorerViewModelProvider() {
        return new ExplorerViewModelProvider(getExplorerRepository(), getContainerEvents(), getDevicePerformanceIndicator(), new FolderContentStateMachine(), getResourceRepository(), transferHelperProvider.get(), provideSystemPermissionProvider.get());
    }

    /**
     * ShareExpirityDecider and EventBusToRxJavaConverter are created per factory. The
     * altered-share event bus and the confirmation dialog event bus come from providers, so
     * whether they are shared depends on those providers.
     */
    private ExternalSharesViewModelFactory getExternalSharesViewModelFactory() {
        return new ExternalSharesViewModelFactory(new ShareExpirityDecider(), provideOnlineStorageAccountManagerProvider.get(), externalShareAlteredEventBusProvider.get(), new EventBusToRxJavaConverter(), getUserInfoRepository(), confirmationDialogEventBusProvider.get());
    }

    /**
     * The timeline search event bus comes from the same provider used elsewhere. If that provider
     * returns a shared instance, filter events reach the other subscribers of that bus.
     */
    private TimelineSearchFilterViewModelFactory getTimelineSearchFilterViewModelFactory() {
        return new TimelineSearchFilterViewModelFactory(provideOnlineStorageAccountManagerProvider.get(), timelineSearchEventBusProvider.get(), timelineItemDatabaseProvider.get(), provideTrackerHelperProvider.get());
    }

    private SuggestionsExtension getSuggestionsExtension() {
        return new SuggestionsExtension(provideApplicationContextProvider.get());
    }

    private SuggestionsHistoryProvider getSuggestionsHistoryProvider() {
        return new SuggestionsHistoryProvider(provideApplicationContextProvider.get());
    }

    /**
     * The merger and the uniquifier are separate fresh instances for each cleaner.
     */
    private SuggestionsListCleaner getSuggestionsListCleaner() {
        return new SuggestionsListCleaner(new SuggestionsMerger(), new SuggestionsNameUniquifier());
    }

    /**
     * Several suggestion sources are combined here: the extension, the history provider and the
     * spotlight. The cleaner receives all of them through this factory, and each comes from a
     * newly built helper.
     */
    private TimelineSearchSuggestionsViewModelFactory getTimelineSearchSuggestionsViewModelFactory() {
        return new TimelineSearchSuggestionsViewModelFactory(provideOnlineStorageAccountManagerProvider.get(), getSuggestionsExtension(), getSuggestionsHistoryProvider(), getTimelineSearchSpotlight(), getSuggestionsListCleaner());
    }

    /**
     * Uses the application context from the provider, not a caller's context, so the factory holds
     * no reference to an Activity.
     */
    private OnboardingViewModelFactory getOnboardingViewModelFactory() {
        return new OnboardingViewModelFactory(provideApplicationContextProvider.get(), provideHostApiProvider.get(), getLocalPclEnqueuer());
    }

}
