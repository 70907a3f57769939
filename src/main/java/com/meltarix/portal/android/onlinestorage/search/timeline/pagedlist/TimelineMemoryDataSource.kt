/*
 * Supplies timeline items to the generic paged list by querying the search repository, with every
 * request capped at a sync point taken once per initial load. loadInitial reads the newest
 * resource's creation time, fetches the first page and a per-day count aggregation up to it, and
 * turns that aggregation into scrollbar legend state, page layouts and the section headers merged
 * into each page. loadRange reuses the stored sync point, aggregation and search params, so it
 * depends on state written by loadInitial. updateSearchParams replaces the filter and forces a
 * hard invalidation. A count mismatch is logged, tracked and reported as a handled crash.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist

import androidx.lifecycle.MutableLiveData

import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline.TimelineSearchParams
import com.meltarix.portal.android.onlinestorage.monitoring.categories.timelineinconsistency.TimelineInconsistency
import com.meltarix.portal.android.onlinestorage.monitoring.categories.timelineinconsistency.TimelineInconsistencyMonitoring
import com.meltarix.portal.android.onlinestorage.search.PagedResources
import com.meltarix.portal.android.onlinestorage.search.SearchRepository
import com.meltarix.portal.android.onlinestorage.search.SearchResponseLatestCreationDate
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.genericpaging.InitialLoad
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.genericpaging.NetworkResponseInconsistencyDetector
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.genericpaging.PageLoad
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.genericpaging.PagedDataSource
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.scrollbar.LegendState

import java.util.Date
import java.util.TreeMap

import timber.log.Timber
import javax.inject.Inject

class TimelineMemoryDataSource @Inject constructor(
    networkResponseInconsistencyDetector: NetworkResponseInconsistencyDetector,
    private val searchRepository: SearchRepository,
    private val dailyAggregationConverter: DailyAggregationConverter,
    private val timelineInconsistencyMonitoring: TimelineInconsistencyMonitoring
) : PagedDataSource<TimelineItem>(
    PAGE_SIZE,
    CONCURRENT_PAGE_LOAD_THRESHOLD,
    SCROLL_REACTION_INTERVAL_MILLIS,
    networkResponseInconsistencyDetector,
    isPlaceholderPredicate = { it is TimelineItem.Placeholder }
) {

    override val ignoreNetworkConnectionErrors: Boolean = false

    // Stays -1 until the first loadInitial. After that it is the upper creation-time bound for
    // every request, or 0 when the latest-resource query returned not modified or empty.
    private var syncPointMillis: Long = -1
    // A TreeMap keeps the days in ascending key order. This map is replaced on every initial load
    // and is read again by each loadRange to place section headers.
    var dailyAggregation: Map<Date, Int> = TreeMap()
    private var timelineSearchParams: TimelineSearchParams = TimelineSearchParams()


    // Posted from loadInitial with postValue, so it can be updated from a background loading
    // thread.
    override val legendState = MutableLiveData<LegendState>()

    override fun loadPreview(loadSize: Int): List<TimelineItem> {
        return emptyList()
    }

    override fun loadInitial(requestedStartPosition: Int, pageSize: Int): InitialLoad<TimelineItem> {
        // No eTag is passed, so the request does not rely on an earlier cached answer.
        val response = searchRepository.searchLatestByCreationDateResource(eTag = null)
        Timber.d("Got a resource for Sync Point: $response")

        // If the newest resource was created at 1000 ms, every later request in this load is
        // bounded by 1000. A not modified or empty answer gives a bound of 0.
        syncPointMillis = when (response) {
            is SearchResponseLatestCreationDate.NotModifiedResponse,
            is SearchResponseLatestCreationDate.EmptyResponse -> 0
            is SearchResponseLatestCreationDate.TimelineResponse -> response.newestResource.serverCreationMillis
        }
        // Using the same upper bound here and in loadRange keeps resources created after the sync
        // point out of every page. This holds the offsets steady between pages.
        val resultOfRequest = searchRepository.getPhotoTimeline(
            offset = requestedStartPosition,
            pageSize = pageSize,
            serverCreationTimeRangeTo = syncPointMillis,
            timelineSearchParams = timelineSearchParams
        )
        // The aggregation uses the same bound and params as the page request, so its counts should
        // match the search results.
        dailyAggregation = searchRepository.getPhotoTimelineDailyAggregation(syncPointMillis, timelineSearchParams)
        legendState.postValue(dailyAggregationConverter.transformToLegendState(dailyAggregation))

        // Pages are laid out with PAGE_SIZE from the aggregation, not with the caller's pageSize.
        val pages = dailyAggregationConverter.transformToPages(dailyAggregation, PAGE_SIZE)
        val aggregationListSize = dailyAggregation.size
        // Counts every item across all pages, including section headers.
        val photoTimelineListSize = pages.map { it.size }.sum()
        logExceptionalCase(resultOfRequest, aggregationListSize, photoTimelineListSize, dailyAggregation)
        // Returns one page (the requested start) with sections merged in, the server's total count
        // and the full page layout.
        return InitialLoad.NetworkResult(
            listOf(
                dailyAggregationConverter.addSectionsToCurrentPageWithResources(
                    dailyAggregation,
                    resultOfRequest.resources,
                    requestedStartPosition
                )
            ),
            resultOfRequest.totalItemCount,
            pages
        )
    }

    private fun logExceptionalCase(
        resultOfRequest: PagedResources,
        aggregationListSize: Int,
        photoTimelineListSize: Int,
        dailyAggregation: Map<Date, Int>
    ) {
        // Each day adds one section header. For example, 500 resources over 12 days should give
        // 512 page items; 511 or 513 triggers reporting.
        if (resultOfRequest.totalItemCount + aggregationListSize != photoTimelineListSize) {
            Timber.e(
                "Photo timeline list contains ${resultOfRequest.totalItemCount} resources " +
                    "+ $aggregationListSize sections, while aggregation list contains $photoTimelineListSize item"
            )
            timelineInconsistencyMonitoring.track(
                TimelineInconsistency(
                    location = "EXPERIMENTAL_MEMORY",
                    searchResultsCount = resultOfRequest.totalItemCount,
                    facetValuesSum = dailyAggregation.values.sum(),
                    facetKeysCount = dailyAggregation.size
                )
            )

            // The exception is only submitted, not thrown, so the initial load still returns its
            // result.
            CrashInfo.submitHandledCrash(
                IllegalArgumentException(
                    "Photo timeline list has different " +
                        "size than aggregation list"
                ),
                "Photo timeline list contains " +
                    "${resultOfRequest.totalItemCount} resources " +
                    " + $aggregationListSize sections, " +
                    "while aggregation list contains $photoTimelineListSize item"
            )
        }
    }

    // ignoreListsSizeInconsistency is not used. Offsets are resolved against the sync point and
    // aggregation from the last loadInitial.
    override fun loadRange(startPosition: Int, loadSize: Int, ignoreListsSizeInconsistency: Boolean): PageLoad {
        val resultOfRequest = searchRepository.getPhotoTimeline(
            offset = startPosition,
            pageSize = loadSize,
            serverCreationTimeRangeTo = syncPointMillis,
            timelineSearchParams = timelineSearchParams
        )
        return PageLoad.Result(
            dailyAggregationConverter.addSectionsToCurrentPageWithResources(
                dailyAggregation,
                resultOfRequest.resources,
                startPosition
            )
        )
    }

    override fun updateSearchParams(timelineSearchParams: TimelineSearchParams) {
        this.timelineSearchParams = timelineSearchParams
        // A hard invalidation makes the next load go through loadInitial, which picks up a fresh
        // sync point and aggregation for the new params.
        invalidateHard()
    }

    companion object {
        const val PAGE_SIZE = 300
        const val CONCURRENT_PAGE_LOAD_THRESHOLD = 3
        private const val SCROLL_REACTION_INTERVAL_MILLIS = 50
    }
}
