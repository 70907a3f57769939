/*
 * Supplies a TimelineViewModel to the ViewModelProvider, passing along nine dependencies fixed at
 * construction. TimelineViewModelFactoryWrapper decides which PagedDataSource it carries, so one
 * factory class serves both the memory and the persisted timeline. The factory holds no state
 * beyond these references.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.meltarix.android.pcl.persistance.PCLProvider
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.restfsrepository.ResourceRepository
import com.meltarix.portal.android.onlinestorage.restfsrepository.UserInfoRepository
import com.meltarix.portal.android.onlinestorage.search.ContainerEvents
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineItem
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.genericpaging.PagedDataSource
import com.meltarix.portal.android.onlinestorage.search.timeline.searchspotlight.TimelineSearchSpotlight
import com.meltarix.portal.android.onlinestorage.transfer.TransferHelper

class TimelineViewModelFactory(
    private val resourceRepository: ResourceRepository,
    private val pclProvider: PCLProvider,
    private val containerEvents: ContainerEvents,
    private val transferHelper: TransferHelper,
    private val timelineSearchEventBus: TimelineSearchEventBus,
    private val timelineDataSource: PagedDataSource<TimelineItem>,
    private val onlineStorageAccountManager: OnlineStorageAccountManager,
    private val userInfoRepository: UserInfoRepository,
    private val timelineSearchSpotlight: TimelineSearchSpotlight
) : ViewModelProvider.Factory {

    /**
     * Whatever modelClass is requested, a new TimelineViewModel is built. The cast to T is
     * unchecked, so asking for another ViewModel type fails only where the result is used.
     */
    @Suppress("unchecked_cast")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Arguments are positional and must match the TimelineViewModel constructor order. Every
        // instance from this factory shares the same dependency objects, including the data
        // source.
        return TimelineViewModel(
            resourceRepository,
            pclProvider,
            containerEvents,
            transferHelper,
            timelineSearchEventBus,
            timelineDataSource,
            onlineStorageAccountManager,
            userInfoRepository,
            timelineSearchSpotlight
        ) as T
    }
}
