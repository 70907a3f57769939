/*
 * Receives what happens to the rating dialog: it was shown, one of its three buttons was pressed,
 * or it was dismissed.
 */
package com.meltarix.portal.android.rating.ui

/**
 * Told by the [RatingDialogFragment] when it is shown and which choice the user made.
 */
interface RatingCallback {

    fun onRatingDialogDisplayed()

    fun onRatingDialogPositiveButtonClicked()

    fun onRatingDialogNegativeButtonClicked()

    fun onRatingDialogNeutralButtonClicked()

    fun onRatingDialogDismissed()
}
