package com.meltarix.portal.android.onlinestorage.search

import com.google.common.base.Throwables
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.converter.ToResourceConverter
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponsePagedSearch
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline.TimelineSearchParams
import java.io.InterruptedIOException
import java.text.ParseException
import java.util.Date
import java.util.TreeMap
import javax.inject.Inject

/**
 * Accesses the network in order to retrieve search results or other data.
 */
class SearchRepository @Inject constructor(
        private val onlineStorageAccountManager: OnlineStorageAccountManager,
        private val dailyAggregationResponseConverter: DailyAggregationResponseConverter) {

    /**
     * Searches through all accessible data for given search phrase and optionally folder resource id.
     *
     * @param searchPhrase The phrase to search.
     * @param folderResourceId The optional resource id to limit search scope to the given folder.
     *
     * @return List of matching resources.
     *
     * @throws SmartDriveException If anything goes wrong within SmartDrive SDK.
     */
    @Throws(SmartDriveException::class)
    fun searchInNetwork(searchPhrase: String, folderResourceId: String): List<Resource> {
        // With no selected account the search returns an empty list instead of failing.
        val account = onlineStorageAccountManager.selectedAccount

        if(account != null) {
            val resources = account.restFsClient.performFileSearch(searchPhrase, folderResourceId)
            return ToResourceConverter.convert(resources)
        } else {
            return listOf()
        }
    }

    /**
     * Execute a search in smartdrive folder filtered by creation date start at serverCreationTimeRangeTo.
     * @param offset            defines offset for paging
     * @param pageSize        defines size for paging
     * @param serverCreationTimeRangeTo creationDateFrom defines the end date when the mediafile was created in server
     * @return PagedResources                The search result
     * @throws InterruptedIOException Is thrown if the request was interrupted.
     */
    @Throws(SmartDriveException::class, InterruptedIOException::class)
    fun getPhotoTimeline(
            offset: Int,
            pageSize: Int,
            serverCreationTimeRangeTo: Long,
            timelineSearchParams: TimelineSearchParams = TimelineSearchParams()
    ): PagedResources  {
        val account = onlineStorageAccountManager.selectedAccount
        return if (account != null) {
            try {
                // A null response is treated as an interrupted request.
                val searchResponse = account.restFsClient.performGetPhotoTimeline(offset, pageSize, serverCreationTimeRangeTo,
                        timelineSearchParams) ?: throw InterruptedIOException()
                return when (searchResponse) {
                    is ResponsePagedSearch.Result -> {
                        val resources = ToResourceConverter.convert(searchResponse.results.toMutableList())
                        PagedResources(searchResponse.hitCount, resources)
                    }
                    is ResponsePagedSearch.Empty -> {
                        // An Empty response maps to zero hits rather than an error.
                        PagedResources(0, listOf())
                    }
                    is ResponsePagedSearch.NotModified -> {
                        // This call never expects NotModified, so receiving it is reported as a
                        // state error.
                        throw IllegalStateException("Unexpected NotModified response")
                    }
                }
            } catch (error: SmartDriveException) {
                // An interruption wrapped inside a SmartDriveException is rethrown as a plain
                // InterruptedIOException so callers can handle cancellation in one place.
                if (Throwables.getRootCause(error) is InterruptedIOException) {
                    throw InterruptedIOException()
                } else throw error
            }

        } else {
            // No selected account gives an empty page with zero hits.
            PagedResources(0, listOf())
        }

    }

    /**
     * Execute a search in smartdrive folder filtered by creation date start at serverCreationTimeRangeTo.
     * @param serverCreationTimeRangeTo creationDateFrom defines the end date when the mediafile was created in server
     * @throws InterruptedIOException Is thrown if the request was interrupted.
     */
    @Throws(
            SmartDriveException::class,
            InterruptedIOException::class,
            ParseException::class
    )
    /**
     * Returns per-day photo counts, newest first, up to serverCreationTimeRangeTo.
     */
    fun getPhotoTimelineDailyAggregation(
            serverCreationTimeRangeTo: Long,
            timelineSearchParams: TimelineSearchParams = TimelineSearchParams()
    ): Map<Date, Int> {
        val account = onlineStorageAccountManager.selectedAccount
        return if (account != null) {
            try {
                val searchResponse = account.restFsClient.performGetDailyAggregationPhotoTimeline(serverCreationTimeRangeTo, timelineSearchParams)
                        ?: throw InterruptedIOException()
                dailyAggregationResponseConverter.convertResponseToDailyAggregation(searchResponse)
            } catch (error: SmartDriveException) {
                if (Throwables.getRootCause(error) is InterruptedIOException) {
                    throw InterruptedIOException()
                } else throw error
            }
        } else {
            // Without an account, an empty map is returned; note it is in natural order, unlike
            // the converter's reverse-ordered map.
            TreeMap()
        }
    }

    /**
     * Fetches the newest resource by creation date; eTag lets the server answer NotModified when
     * nothing changed.
     */
    @Throws(SmartDriveException::class, InterruptedIOException::class)
    fun searchLatestByCreationDateResource(eTag: String?): SearchResponseLatestCreationDate {
        // Unlike the other methods, a missing account throws InterruptedIOException instead of
        // returning an empty result.
        val account = onlineStorageAccountManager.selectedAccount ?: throw InterruptedIOException()
        return when (val searchResponse = account.restFsClient.performSearchLatestByCreationDateResource(eTag)) {
            is ResponsePagedSearch.Result -> {
                // Both a positive hit count and a non-empty list are required before taking the
                // first result, so index 0 cannot be out of range.
                if (searchResponse.hitCount > 0 && searchResponse.results.isNotEmpty()) {
                    SearchResponseLatestCreationDate.TimelineResponse(
                            searchResponse.eTag,
                            ToResourceConverter.convert(searchResponse.results.toMutableList())[0], searchResponse.hitCount)
                } else {
                    // The eTag is kept even for empty results so the next call can still send it.
                    SearchResponseLatestCreationDate.EmptyResponse(searchResponse.eTag)
                }
            }
            is ResponsePagedSearch.NotModified -> {
                SearchResponseLatestCreationDate.NotModifiedResponse(searchResponse.eTag)
            }
            is ResponsePagedSearch.Empty -> {
                SearchResponseLatestCreationDate.EmptyResponse(searchResponse.eTag)
            }
        }
    }
}
