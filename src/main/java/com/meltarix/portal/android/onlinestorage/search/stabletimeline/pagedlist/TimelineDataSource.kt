/*
 * Loads the photo timeline page by page for a paged list, pinning every search to one
 * creation-time sync point chosen in loadInitial. loadInitial fetches the newest resource to fix
 * that point, then the requested page, the per-day resource counts and the year legend; the counts
 * become placeholder pages, and each loaded page gets day Section items inserted by
 * DailyAggregationConverter. loadRange reuses the sync point and daily counts stored by
 * loadInitial, so it must run after it. A size mismatch between search results and daily counts is
 * reported but does not stop the load.
 */
package com.meltarix.portal.android.onlinestorage.search.stabletimeline.pagedlist

import androidx.lifecycle.MutableLiveData
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException
import com.meltarix.portal.android.onlinestorage.monitoring.categories.timelineinconsistency.TimelineInconsistency
import com.meltarix.portal.android.onlinestorage.monitoring.categories.timelineinconsistency.TimelineInconsistencyMonitoring
import com.meltarix.portal.android.onlinestorage.search.PagedResources
import com.meltarix.portal.android.onlinestorage.search.SearchRepository
import com.meltarix.portal.android.onlinestorage.search.SearchResponseLatestCreationDate
import com.meltarix.portal.android.onlinestorage.search.stabletimeline.pagedlist.genericpaging.InitialLoadResult
import com.meltarix.portal.android.onlinestorage.search.stabletimeline.pagedlist.genericpaging.PagedDataSource
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineItem
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.scrollbar.LegendState
import com.meltarix.portal.android.onlinestorage.utils.Predicate
import timber.log.Timber
import java.io.InterruptedIOException
import java.text.ParseException
import java.util.Date
import java.util.TreeMap
import javax.inject.Inject

class TimelineDataSource @Inject constructor(
    private val searchRepository: SearchRepository,
    private val dailyAggregationConverter: DailyAggregationConverter,
    private val timelineInconsistencyMonitoring: TimelineInconsistencyMonitoring
) : PagedDataSource<TimelineItem>(
    PAGE_SIZE,
    CONCURRENT_PAGE_LOAD_THRESHOLD,
    SCROLL_REACTION_INTERVAL_MILLIS,
    object : Predicate<TimelineItem> {
        /**
         * Marks Placeholder items for the base class, as opposed to Section and Resource entries.
         */
        override fun test(item: TimelineItem): Boolean {
            return item is TimelineItem.Placeholder
        }
    }
) {

    // Receives a new year legend on each initial load; postValue lets the update come from a
    // background thread.
    val legendState = MutableLiveData<LegendState>()

    // Day-to-count map from the last initial load; its iteration order decides where sections land
    // in every page, and it stays empty until loadInitial runs.
    private var dailyAggregation: Map<Date, Int> = TreeMap()

    // Creation-time limit in millis for every search; -1 until loadInitial sets it, 0 when the
    // timeline is empty.
    private var syncPointMillis = -1L

    @Throws(SmartDriveException::class, InterruptedIOException::class, IllegalArgumentException::class, ParseException::class)
    override fun loadInitial(requestedStartPosition: Int, pageSize: Int): InitialLoadResult<TimelineItem> {
        val resourceCreationSyncPoint = searchRepository.searchLatestByCreationDateResource(null)

        Timber.d("Got a resource for Sync Point: $resourceCreationSyncPoint")

        // Since null is passed as the eTag above, a NotModified response aborts the load instead
        // of yielding a sync point.
        syncPointMillis = when (resourceCreationSyncPoint) {
            is SearchResponseLatestCreationDate.NotModifiedResponse
            -> throw IllegalArgumentException("A NotModifiedResponse is never expected here, this means an eTag was " +
                "likely provided when it shouldn't have been")
            is SearchResponseLatestCreationDate.EmptyResponse -> {
                0L
            }
            is SearchResponseLatestCreationDate.TimelineResponse -> {
                resourceCreationSyncPoint.newestResource.serverCreationMillis
            }
        }

        // Uses the caller's pageSize, while the placeholder pages below are always cut at
        // PAGE_SIZE.
        val resultOfRequest = searchRepository.getPhotoTimeline(requestedStartPosition, pageSize, syncPointMillis)

        dailyAggregation = searchRepository.getPhotoTimelineDailyAggregation(syncPointMillis)
        legendState.postValue(dailyAggregationConverter.transformToLegendState(dailyAggregation))

        val pages = dailyAggregationConverter.transformToPages(dailyAggregation, PAGE_SIZE)
        val timelineSectionsCount = dailyAggregation.size
        // Each day adds one Section plus one Placeholder per resource, so counts {day1: 2, day2:
        // 3} give 2 + 5 = 7 items.
        val calculatedListSize = pages.map { it.size }.sum()

        logExceptionalCase(resultOfRequest, timelineSectionsCount, calculatedListSize, dailyAggregation)

        // totalCount comes from the search result rather than the placeholder pages, so a logged
        // mismatch still reaches the list.
        return InitialLoadResult(
            list = dailyAggregationConverter.addSectionsToCurrentPage(
                dailyAggregation,
                resultOfRequest.resources,
                requestedStartPosition
            ),
            totalCount = resultOfRequest.totalItemCount,
            placeholderPages = pages
        )
    }

    private fun logExceptionalCase(
        resultOfRequest: PagedResources,
        timelineSectionsCount: Int,
        calculatedListSize: Int,
        dailyAggregation: Map<Date, Int>
    ) {
        // With that example the check passes only if search reports 5 total items, as 5 + 2
        // sections = 7.
        if (resultOfRequest.totalItemCount + timelineSectionsCount != calculatedListSize) {
            timelineInconsistencyMonitoring.track(
                TimelineInconsistency(
                    location = "STABLE",
                    searchResultsCount = resultOfRequest.totalItemCount,
                    facetValuesSum = dailyAggregation.values.sum(),
                    facetKeysCount = dailyAggregation.size
                )
            )
            Timber.e("Photo timeline list contains ${resultOfRequest.totalItemCount} resources + $timelineSectionsCount sections, " +
                "while aggregation list contains $calculatedListSize item")
            // Reported as a handled crash; loadInitial still returns its result afterwards.
            CrashInfo.submitHandledCrash(
                IllegalArgumentException("Photo timeline list has different size than aggregation list"),
                "Photo timeline list contains ${resultOfRequest.totalItemCount} resources  +" +
                    " $timelineSectionsCount sections, while aggregation list contains $calculatedListSize item"
            )
        }
    }

    @Throws(SmartDriveException::class, InterruptedIOException::class)
    override fun loadRange(startPosition: Int, loadSize: Int): List<TimelineItem> {
        // The stored sync point keeps later pages consistent with the snapshot behind the initial
        // load, and sections are placed by counting from startPosition through the stored daily
        // counts.
        val result = searchRepository.getPhotoTimeline(startPosition, loadSize, syncPointMillis)
        return dailyAggregationConverter.addSectionsToCurrentPage(dailyAggregation, result.resources, startPosition)
    }

    companion object {
        const val CONCURRENT_PAGE_LOAD_THRESHOLD = 3
        /**
         * Passed to PagedDataSource and also sets the length of each placeholder page.
         */
        const val PAGE_SIZE = 300
        private const val SCROLL_REACTION_INTERVAL_MILLIS = 50
    }
}
