/*
 * Decides whether the timeline search hint may be shown, and records each showing, or an opening
 * of search, in TimelineSearchSpotlightStore. The hint needs extracted geo data and at least 100
 * MiB of storage use for the selected account, a positive remaining view count, and more than
 * seven days since the last showing. Callers should call onTimelineSearchSpotlightDisplayed after
 * each showing so that the count and timestamp advance.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.searchspotlight

import javax.inject.Inject

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.CurrentTime
import com.meltarix.portal.android.onlinestorage.restfsrepository.UserInfoRepository

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.runBlocking

class TimelineSearchSpotlight @Inject constructor(
    private val store: TimelineSearchSpotlightStore,
    private val currentTime: CurrentTime,
    private val onlineStorageAccountManager: OnlineStorageAccountManager,
    private val userInfoRepository: UserInfoRepository
) {

    fun shouldDisplayTimelineSearchSpotlight(): Boolean {
        // runBlocking blocks the calling thread until the repository calls finish. The storage
        // check is skipped when geo data has not been extracted.
        val isGeoDataExtractionAndMinStorageUsageMet = runBlocking {
            if (!userInfoRepository.isGeoDataExtracted(onlineStorageAccountManager.selectedAccountId)) {
                false
            } else {
                userInfoRepository
                    .isStorageUsageThresholdReached(
                        onlineStorageAccountManager.selectedAccountId,
                        HUNDRED_MEGABYTES_IN_BYTES
                    )
            }
        }
        // With the default timestamp of 0, the first check passes the time rule. After a showing
        // at time t, it passes only once now exceeds t + 604800000 ms.
        return isGeoDataExtractionAndMinStorageUsageMet
            && store.remainingViewsCount > 0
            && store.lastTimeSpotlightDisplayed + SEVEN_DAYS_MILLIS < currentTime.getMillis()
    }

    fun onTimelineSearchSpotlightDisplayed() {
        store.remainingViewsCount = store.remainingViewsCount - 1
        store.lastTimeSpotlightDisplayed = currentTime.getMillis()
    }

    /**
     * When the search timeline is opened, we don't want to hint for this feature anymore.
     */
    fun onTimelineSearchOpened() {
        store.remainingViewsCount = 0
    }

    companion object {

        private val SEVEN_DAYS_MILLIS = TimeUnit.DAYS.toMillis(7)
        /**
         * 1 shl 10 shl 10 is 1048576, so this is 104857600 bytes, computed as an Int and then
         * widened to Long.
         */
        private val HUNDRED_MEGABYTES_IN_BYTES = (100 * 1.shl(10).shl(10)).toLong()
    }
}
