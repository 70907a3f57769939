/*
 * Builds TimelineSearchFilterViewModel instances for ViewModelProvider. It opens a
 * RoomTimelineStore on the DAO of the currently selected account and passes in the injected bus
 * and tracker. The ViewModel keeps its default IO dispatcher and coroutine scope.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.RoomTimelineStore
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.TimelineItemDatabaseProvider
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import javax.inject.Inject

class TimelineSearchFilterViewModelFactory @Inject constructor(
    private val onlineStorageAccountManager: OnlineStorageAccountManager,
    private val timelineSearchEventBus: TimelineSearchEventBus,
    private val timelineItemDatabaseProvider: TimelineItemDatabaseProvider,
    private val tracker: Tracker
) : ViewModelProvider.Factory {

    /**
     * modelClass is not checked: the filter ViewModel is always returned, cast to T.
     * selectedAccountId is asserted non-null, so an account must be selected when the ViewModel is
     * created.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val roomStore =
            RoomTimelineStore(
                timelineItemDatabaseProvider.provideDao(
                    onlineStorageAccountManager.selectedAccountId!!
                )
            )
        return TimelineSearchFilterViewModel(
            roomTimelineStore = roomStore,
            timelineSearchEventBus = timelineSearchEventBus,
            tracker = tracker
        ) as T
    }
}
