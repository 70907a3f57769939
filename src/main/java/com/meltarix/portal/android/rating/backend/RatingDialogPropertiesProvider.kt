package com.meltarix.portal.android.rating.backend

import com.meltarix.portal.android.rating.RealTimeProvider
import com.meltarix.portal.android.rating.TimeProvider

/**
 * The properties provider for the Rating Dialog. This class is used to create a [RatingDialogProperties] object,
 * which holds the elapsed times and the app start count.
 */
class RatingDialogPropertiesProvider(
    private val ratingDialogStorage: RatingDialogStorage,
    private val appStartCount: Int,
    private val timeProvider: TimeProvider = RealTimeProvider()
) {

    /**
     * Gets the difference to the current time of [timeProvider] in milliseconds.
     * @return difference in milliseconds or [valueToReturnIfDateIsZero] if [date] is 0
     */
    private fun timeDifferenceToCurrentTimeMillis(date: Long, valueToReturnIfDateIsZero: Long = 0L): Long =
        if (date != 0L) timeProvider.currentTime - date else valueToReturnIfDateIsZero

    /**
     * Creates the Rating Dialog Properties as [RatingDialogProperties].
     * @return the [RatingDialogProperties] object
     */
    fun createRatingDialogProperties(): RatingDialogProperties {
        // A date of 0 means "never happened" and yields 0 rather than the full epoch offset; e.g.
        // shown at 1000 with current time 5000 gives 4000.
        val shownDifference = timeDifferenceToCurrentTimeMillis(ratingDialogStorage.lastDialogShownDate)
        val negativeDifference = timeDifferenceToCurrentTimeMillis(ratingDialogStorage.lastNegativeButtonClickDate)
        val rateDifference = timeDifferenceToCurrentTimeMillis(ratingDialogStorage.lastPositiveButtonClickDate)
        // All four differences use the same time provider; each reads the clock separately, so
        // they may differ by a few milliseconds.
        val dismissDifference = timeDifferenceToCurrentTimeMillis(ratingDialogStorage.lastDismissClickedDate)

        // Argument order must match the constructor: shown, negative, rate, dismiss, then start
        // count.
        return RatingDialogProperties(
            shownDifference, negativeDifference, rateDifference, dismissDifference, appStartCount
        )
    }
}
