/*
 * Lets the rating dialog ask its host for the callback to report to, rather than holding a
 * callback of its own.
 */
package com.meltarix.portal.android.rating.ui

/**
 * Implemented by the activity hosting the [RatingDialogFragment]; without it the dialog neither
 * reports nor records the user's choice.
 */
interface RatingCallbackProvider {

    fun getRatingCallback(): RatingCallback
}
