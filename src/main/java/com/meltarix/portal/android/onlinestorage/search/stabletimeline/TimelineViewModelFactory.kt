/*
 * Supplies TimelineViewModel instances to a ViewModelProvider. The seven dependencies injected
 * into this factory are passed to the view model's constructor in the same order. Every view model
 * built by one factory shares those same repository and helper objects.
 */
package com.meltarix.portal.android.onlinestorage.search.stabletimeline

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meltarix.android.pcl.persistance.PCLProvider
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.restfsrepository.ResourceRepository
import com.meltarix.portal.android.onlinestorage.restfsrepository.UserInfoRepository
import com.meltarix.portal.android.onlinestorage.search.ContainerEvents
import com.meltarix.portal.android.onlinestorage.search.stabletimeline.pagedlist.TimelineDataSource
import com.meltarix.portal.android.onlinestorage.transfer.TransferHelper
import javax.inject.Inject

@Suppress("LongParameterList")
class TimelineViewModelFactory @Inject constructor(
    private val resourceRepository: ResourceRepository,
    private val pclProvider: PCLProvider,
    private val containerEvents: ContainerEvents,
    private val transferHelper: TransferHelper,
    private val timelineDataSource: TimelineDataSource,
    private val onlineStorageAccountManager: OnlineStorageAccountManager,
    private val userInfoRepository: UserInfoRepository
) : ViewModelProvider.Factory {

    /**
     * modelClass is never checked. Each call builds a new TimelineViewModel and casts it unchecked
     * to T, so callers must ask for TimelineViewModel. Any other class would only fail with a
     * ClassCastException where the result is used as that type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return TimelineViewModel(
            resourceRepository,
            pclProvider,
            containerEvents,
            transferHelper,
            timelineDataSource,
            onlineStorageAccountManager,
            userInfoRepository
        ) as T
    }
}
