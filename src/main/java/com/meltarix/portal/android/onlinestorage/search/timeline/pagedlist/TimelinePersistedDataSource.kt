/*
 * Serves photo timeline items for the current account from a persisted store and keeps that store
 * in step with the server. loadPreview and loadInitial read only the local store, while loadRange
 * first makes sure a sync point exists, taking it from memory or from a latest-creation-date
 * query. That query either keeps the store as it is or rebuilds its daily aggregation; loadRange
 * then fetches one page at that sync point, writes it into the store and reads the sorted items
 * back with day sections added. Two fields carry state between calls: dailyAggregation, set by
 * loadInitial and read by loadRange and the monitoring values, and syncPointMillis, which is kept
 * until invalidate is called with resetSyncPoint. Until loadInitial has run, dailyAggregation is
 * an empty map, so loadRange adds sections from no day counts.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist

import androidx.lifecycle.MutableLiveData

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline.TimelineSearchParams
import com.meltarix.portal.android.onlinestorage.monitoring.categories.timelineinconsistency.TimelineInconsistencyValuesHolder
import com.meltarix.portal.android.onlinestorage.search.PagedResources
import com.meltarix.portal.android.onlinestorage.search.SearchRepository
import com.meltarix.portal.android.onlinestorage.search.SearchResponseLatestCreationDate
import com.meltarix.portal.android.onlinestorage.search.timeline.TimeLineLoadingTimeTracker
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineLoadingType
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineSyncData
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineSyncStore
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.genericpaging.InitialLoad
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.genericpaging.NetworkResponseInconsistencyDetector
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.genericpaging.PageLoad
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.genericpaging.PagedDataSource
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.getDailyAggregation
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.TimelineStoreProvider
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.TimelineStoreUpdater
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.scrollbar.LegendState
import com.meltarix.portal.android.onlinestorage.utils.Predicate

import java.io.InterruptedIOException
import java.text.ParseException
import java.util.Date
import java.util.TreeMap

import timber.log.Timber
import javax.inject.Inject

/**
 * Paged source over TimelineItem with pages of PAGE_SIZE items; the base class recognises
 * placeholders as TimelineItem.Placeholder instances.
 */
class TimelinePersistedDataSource @Inject constructor(
    private val searchRepository: SearchRepository,
    private val dailyAggregationConverter: DailyAggregationConverter,
    private val storeItemsConverter: TimelineStoreItemToTimelineItemConverter,
    private val timelineStoreProvider: TimelineStoreProvider,
    private val timeLineLoadingTimeTracker: TimeLineLoadingTimeTracker,
    networkResponseInconsistencyDetector: NetworkResponseInconsistencyDetector
) : PagedDataSource<TimelineItem>(
    pageSize = PAGE_SIZE,
    concurrentPageLoadThreshold = CONCURRENT_PAGE_LOAD_THRESHOLD,
    scrollbarReactionIntervalMillis = SCROLL_REACTION_INTERVAL_MILLIS,
    networkResponseInconsistencyDetector = networkResponseInconsistencyDetector,
    isPlaceholderPredicate = Predicate<TimelineItem> { it is TimelineItem.Placeholder }
) {
    override val ignoreNetworkConnectionErrors: Boolean = true

    // Filled only by loadInitial, with the legend built from the full daily aggregation; postValue
    // lets it be set from a non-main thread.
    override val legendState: MutableLiveData<LegendState> = MutableLiveData()
    // Day-to-item-count map over the whole store, replaced on each loadInitial.
    private var dailyAggregation: Map<Date, Int> = TreeMap()

    // Sync point of the last network initialization, kept until invalidated with resetSyncPoint.
    private var syncPointMillis: Long? = null

    // Builds a quick first screen from the first loadSize stored items only; nothing is fetched
    // from the network and no field is changed.
    override fun loadPreview(loadSize: Int): List<TimelineItem> {
        timeLineLoadingTimeTracker.startTracking("load-preview")
        val timelineStore = timelineStoreProvider.provideTimelineStoreUpdaterForCurrentAccount().timelineStore
        Timber.d("loadPreview(): loadSize= $loadSize timelineStore: $timelineStore")

        val itemsAtPositionSortedByDate = timelineStore.getItemsAtPositionSortedByDate(0, loadSize)
        // This local value shadows the field, so the partial counts of the preview never replace
        // the full aggregation used by later pages.
        val dailyAggregation = getDailyAggregation(itemsAtPositionSortedByDate)

        val timelineItemList = itemsAtPositionSortedByDate.map {
            storeItemsConverter.mapToTimelineItem(it)
        }.toList()

        return dailyAggregationConverter.addSectionsToCurrentPageWithTimelineItems(
            dailyAggregation, timelineItemList, 0
        ).apply {
            timeLineLoadingTimeTracker.stopTracking("load-preview", TimelineLoadingType.PREVIEW)
        }
    }

    // Loads every stored item whatever start position is asked for and splits it into pages. For
    // example, 700 items with pageSize 300 give chunks of 300, 300 and 100, whose sections are
    // added with offsets 0, 300 and 600.
    override fun loadInitial(requestedStartPosition: Int, pageSize: Int): InitialLoad<TimelineItem> {
        timeLineLoadingTimeTracker.startTracking("load-initial")
        val timelineStore = timelineStoreProvider.provideTimelineStoreUpdaterForCurrentAccount().timelineStore
        Timber.d("loadInitial(): requestedStartPosition= $requestedStartPosition (ignored) timelineStore= $timelineStore")

        val itemsAtPositionSortedByDate = timelineStore.getItemsAtPositionSortedByDate()
        dailyAggregation = getDailyAggregation(itemsAtPositionSortedByDate)
        val timelineItemList = itemsAtPositionSortedByDate.map { storeItemsConverter.mapToTimelineItem(it) }

        val finalTimelineItemList =
            timelineItemList.chunked(pageSize).mapIndexed { index, timelineItems ->
                dailyAggregationConverter.addSectionsToCurrentPageWithTimelineItems(
                    dailyAggregation, timelineItems, 0 + index * pageSize
                )
            }
        legendState.postValue(
            dailyAggregationConverter.transformToLegendState(dailyAggregation)
        )

        // An empty store that has never persisted content reports LocalResultUnavailable, marks
        // the timeline as being populated and leaves the load-initial timing open. An empty store
        // that has persisted content instead returns an empty LocalResult.
        return if (itemsAtPositionSortedByDate.isEmpty() && !timelineStore.hasPersistedContent()) {
            timeLineLoadingTimeTracker.isTimelineBeingPopulated = true
            InitialLoad.LocalResultUnavailable()
        } else {
            timeLineLoadingTimeTracker.stopTracking(
                "load-initial", TimelineLoadingType.INITIAL_LOAD
            )
            // The count passed on is the number of stored items, without the section entries added
            // to the pages.
            InitialLoad.LocalResult(finalTimelineItemList, itemsAtPositionSortedByDate.size)
        }
    }

    @Throws(
        SmartDriveException::class,
        InterruptedIOException::class,
        TimelineHasChangedException::class,
        ParseException::class
    )
    // Fetches one page from the server, stores it, and returns either the refreshed page with
    // sections or NoDataChange; an initialization from the network can happen first, inside the
    // same call.
    override fun loadRange(
        startPosition: Int,
        loadSize: Int,
        ignoreListsSizeInconsistency: Boolean
    ): PageLoad {
        timeLineLoadingTimeTracker.startTracking("load-range")
        val timelineStoreUpdater = timelineStoreProvider.provideTimelineStoreUpdaterForCurrentAccount()
        val timelineSyncStore = timelineStoreProvider.provideTimelineSyncStoreForCurrentAccount()
        val timelineStore = timelineStoreUpdater.timelineStore
        Timber.d("loadRange(): startPosition=$startPosition ignore inconsistency:$ignoreListsSizeInconsistency timelineStore= $timelineStore")

        // The field is passed in and read again inside the synchronized method, so a sync point
        // set by a concurrent call is seen there.
        val syncPointInitResult = loadInitialDataFromNetworkIfNeededAndGiveSyncPoint(
            ignoreListsSizeInconsistency, timelineStoreUpdater,
            timelineSyncStore, syncPointMillis
        )
        syncPointMillis = syncPointInitResult.syncPoint
        // A not-modified answer means the server timeline matches the stored sync data, so page 0
        // is neither requested nor redrawn.
        val isContentNotModifiedAndFirstElementRequested =
            (syncPointInitResult as? SyncPointInitResult.FromNetwork)?.isContentNotModified == true && startPosition == 0
        val pageLoad = if (isContentNotModifiedAndFirstElementRequested) {
            PageLoad.NoDataChange
        } else {
            // Requesting the page at the sync point ties every page to the same server state that
            // the aggregation was built from.
            val resultOfRequest = searchRepository.getPhotoTimeline(startPosition, loadSize, syncPointInitResult.syncPoint)
            storeValuesForAPM(startPosition = startPosition, resultOfRequest = resultOfRequest)
            // The store is updated with the constant PAGE_SIZE as its page size, not loadSize; the
            // returned flag says whether the stored page changed.
            val currentPageWasUpdated = timelineStoreUpdater.updatePage(
                startPosition,
                PAGE_SIZE,
                resultOfRequest.resources,
                resultOfRequest.totalItemCount,
                ignoreListsSizeInconsistency
            )
            // A network initialization in this call forces a fresh result, even when the page
            // itself did not change.
            if (currentPageWasUpdated || syncPointInitResult is SyncPointInitResult.FromNetwork) {
                val itemsAtPositionSortedByDate = timelineStore.getItemsAtPositionSortedByDate(
                    startPosition, loadSize
                )
                val timelineItemList = itemsAtPositionSortedByDate.map { storeItemsConverter.mapToTimelineItem(it) }
                PageLoad.Result(
                    dailyAggregationConverter.addSectionsToCurrentPageWithTimelineItems(
                        dailyAggregation, timelineItemList, startPosition
                    )
                )
            } else {
                PageLoad.NoDataChange
            }
        }
        // Sync data is saved only after page 0 is loaded following a network check. If any step
        // above throws, the old sync data stays and the next initialization compares against it
        // again.
        if (syncPointInitResult is SyncPointInitResult.FromNetwork && startPosition == 0) {
            timelineSyncStore.syncData = syncPointInitResult.toTimelineSyncData()
        }
        timeLineLoadingTimeTracker.finishLoadRangeTimelineTracking(startPosition, pageLoad)
        return pageLoad
    }

    @Synchronized
    @Throws(
        SmartDriveException::class,
        InterruptedIOException::class,
        TimelineHasChangedException::class,
        ParseException::class
    )
    // Synchronized so that concurrent loadRange calls do not both run the network initialization.
    // If the store is initialized and a sync point is held, no request is made. Otherwise the
    // latest-creation-date answer decides whether the store is marked initialized as it is, or its
    // daily aggregation is fetched at the new sync point and written. In either case the sync
    // point is stored in syncPointMillis before returning.
    private fun loadInitialDataFromNetworkIfNeededAndGiveSyncPoint(
        ignoreListsSizeInconsistency: Boolean,
        timelineStoreUpdater: TimelineStoreUpdater,
        timelineSyncStore: TimelineSyncStore,
        localSyncPoint: Long?
    ): SyncPointInitResult {

        val heldSyncPoint = syncPointMillis ?: localSyncPoint
        return if (timelineStoreUpdater.isInitialized() && heldSyncPoint != null) {
            SyncPointInitResult.AlreadyInitialized(heldSyncPoint)
        } else {
            val fromNetwork = searchLatestByCreationDateResource(timelineSyncStore.syncData)
            if (fromNetwork.isOrderAndSizeTheSame) {
                timelineStoreUpdater.initializeWithoutUpdating()
            } else {
                val initialTimelineDailyAggregation = searchRepository.getPhotoTimelineDailyAggregation(fromNetwork.syncPoint)
                timelineStoreUpdater.updateWithNewDailyAggregationsAndInitialize(
                    initialTimelineDailyAggregation,
                    ignoreListsSizeInconsistency
                )
            }
            syncPointMillis = fromNetwork.syncPoint
            fromNetwork
        }
    }

    // Search parameters do not change what this source loads, so the call has no effect.
    override fun updateSearchParams(timelineSearchParams: TimelineSearchParams) {
        // noop
    }

    @Throws(SmartDriveException::class, InterruptedIOException::class)
    private fun searchLatestByCreationDateResource(syncData: TimelineSyncData): SyncPointInitResult.FromNetwork {
        val latestCreationDateResource = searchRepository.searchLatestByCreationDateResource(syncData.eTag)
        val fromNetwork = when (latestCreationDateResource) {
            is SearchResponseLatestCreationDate.TimelineResponse -> {
                if (syncData.syncPoint == latestCreationDateResource.newestResource.serverCreationMillis &&
                    syncData.hitCount == latestCreationDateResource.hitCount
                ) {
                    SyncPointInitResult.FromNetwork(
                        latestCreationDateResource.newestResource.serverCreationMillis,
                        latestCreationDateResource.eTag,
                        latestCreationDateResource.hitCount,
                        isOrderAndSizeTheSame = true, isContentNotModified = false
                    )
                } else {
                    SyncPointInitResult.FromNetwork(
                        latestCreationDateResource.newestResource.serverCreationMillis,
                        latestCreationDateResource.eTag,
                        latestCreationDateResource.hitCount,
                        isOrderAndSizeTheSame = false, isContentNotModified = false
                    )
                }
            }
            is SearchResponseLatestCreationDate.NotModifiedResponse -> {
                SyncPointInitResult.FromNetwork(
                    syncData.syncPoint,
                    latestCreationDateResource.eTag,
                    syncData.hitCount,
                    isOrderAndSizeTheSame = true,
                    isContentNotModified = true
                )
            }
            is SearchResponseLatestCreationDate.EmptyResponse -> {
                SyncPointInitResult.FromNetwork(
                    0,
                    latestCreationDateResource.eTag,
                    0,
                    isOrderAndSizeTheSame = false,
                    isContentNotModified = false
                )
            }
        }
        return fromNetwork
    }

    // Only page 0 records monitoring values. With an aggregation of {day1: 3, day2: 5},
    // facetKeysCount is 2 and facetValuesSum is 8, set next to the server's total item count.
    private fun storeValuesForAPM(startPosition: Int, resultOfRequest: PagedResources) {
        if (startPosition == 0) {
            TimelineInconsistencyValuesHolder.searchResultsCount = resultOfRequest.totalItemCount
            TimelineInconsistencyValuesHolder.facetKeysCount = dailyAggregation.size
            TimelineInconsistencyValuesHolder.facetValuesSum = dailyAggregation.values.sum()
        }
    }

    // Clearing syncPointMillis makes the next loadRange skip the AlreadyInitialized shortcut and
    // check the server again; all flags are still handed on to the base class.
    override fun invalidate(
        resetSyncPoint: Boolean,
        initializeFromNetworkOnly: Boolean,
        resetLastSeenPageId: Boolean,
        resetIgnoreTimelineInconsistency: Boolean,
        showPreview: Boolean
    ) {
        if (resetSyncPoint) {
            syncPointMillis = null
        }
        super.invalidate(
            resetSyncPoint, initializeFromNetworkOnly, resetLastSeenPageId, resetIgnoreTimelineInconsistency, showPreview
        )
    }

    // Result of the sync-point step. FromNetwork carries what the server reported;
    // AlreadyInitialized carries only the sync point that was held.
    private sealed class SyncPointInitResult {
        abstract val syncPoint: Long

        data class FromNetwork(
            override val syncPoint: Long,
            val eTag: String?,
            val hitCount: Int,
            val isOrderAndSizeTheSame: Boolean,
            val isContentNotModified: Boolean
        ) : SyncPointInitResult()

        data class AlreadyInitialized(override val syncPoint: Long) : SyncPointInitResult()
    }

    // Keeps only the fields that are persisted and compared on the next network check.
    private fun SyncPointInitResult.FromNetwork.toTimelineSyncData() =
        TimelineSyncData(syncPoint, eTag, hitCount)

    // PAGE_SIZE is used both for the base paging and for store page updates; the other two values
    // only configure the base class.
    companion object {
        const val PAGE_SIZE = 300
        const val CONCURRENT_PAGE_LOAD_THRESHOLD = 3
        private const val SCROLL_REACTION_INTERVAL_MILLIS = 50
    }
}
