/*
 * Holds every injected timeline dependency, including both a memory and a persisted data source,
 * and on request assembles a TimelineViewModelFactory wired with the source that suits the
 * timeline type. Callers pick the type, pass the returned factory to a ViewModelProvider, and get
 * a TimelineViewModel backed by the chosen source.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline

import com.meltarix.android.pcl.persistance.PCLProvider
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.restfsrepository.ResourceRepository
import com.meltarix.portal.android.onlinestorage.restfsrepository.UserInfoRepository
import com.meltarix.portal.android.onlinestorage.search.ContainerEvents
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineMemoryDataSource
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelinePersistedDataSource
import com.meltarix.portal.android.onlinestorage.search.timeline.searchspotlight.TimelineSearchSpotlight
import com.meltarix.portal.android.onlinestorage.transfer.TransferHelper
import javax.inject.Inject

class TimelineViewModelFactoryWrapper @Inject constructor(
    private val resourceRepository: ResourceRepository,
    private val pclProvider: PCLProvider,
    private val containerEvents: ContainerEvents,
    private val transferHelper: TransferHelper,
    private val timelineSearchEventBus: TimelineSearchEventBus,
    private val timelinePersistedDataSource: TimelinePersistedDataSource,
    private val timelineMemoryDataSource: TimelineMemoryDataSource,
    private val onlineStorageAccountManager: OnlineStorageAccountManager,
    private val userInfoRepository: UserInfoRepository,
    private val timelineSearchSpotlight: TimelineSearchSpotlight
) {

    /**
     * Each call returns a new factory, but the objects inside it are the same injected instances
     * across calls, so ViewModels from different factories share them.
     */
    fun getViewModelFactory(type: TimelineType): TimelineViewModelFactory {
        // TIMELINE_SEARCH gets timelineMemoryDataSource; any other TimelineType value falls to
        // timelinePersistedDataSource, so a newly added type would be persisted.
        return TimelineViewModelFactory(
            resourceRepository = resourceRepository,
            pclProvider = pclProvider,
            containerEvents = containerEvents,
            transferHelper = transferHelper,
            timelineSearchEventBus = timelineSearchEventBus,
            timelineDataSource = if (type == TimelineType.TIMELINE_SEARCH)
                timelineMemoryDataSource else timelinePersistedDataSource,
            onlineStorageAccountManager = onlineStorageAccountManager,
            userInfoRepository = userInfoRepository,
            timelineSearchSpotlight = timelineSearchSpotlight
        )
    }
}
